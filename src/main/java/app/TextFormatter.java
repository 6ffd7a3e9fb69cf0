/*
 * Turns order, route and date values into the display text the screens show. Most formatters build
 * on formatDateLabel, which names a date as today, tomorrow or a month and day.
 * formatDepartureText adds the clock time in one of three departure modes, and the route, summary
 * and departure-from texts are built on it. Order remarks and toll-fee notes are read from fixed
 * positions in the order's option lists. The remaining methods are aliases that forward to these.
 */
package app;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import builder.TextBuilder;
import common.MainThread;
import app.util.stack.DateHelper;
import format.StringFormatter;

/**
 * 将业务数据赋值到活动（Activity）的组件（Component）上时，格式化业务数据。将格式化方法封装起来以便复用
 */
public class TextFormatter {
    public static TextFormatter instance;

    /**
     * 格式化出时间段文字，如 ”今天12:00 - 13:00“
     * @param start 开始时间
     * @param until 结束时间
     */
    public String formatTimeRange(Date start, Date until) {
        // One DateHelper is reused: its calendar is set to start and then to until to read each
        // hour and minute. The date label comes from start alone, so an until on another day shows
        // only its time. For 12:00 to 13:05 on the current day, the result is the today label
        // followed by 12:00 - 13:05.
        DateHelper today = DateHelper.today();
        Object[] args = new Object[5];
        args[0] = formatDateLabel(start);
        ((Calendar) today.calendar).setTime(start);
        args[1] = today.getHourOfDay();
        args[2] = today.getMinute();
        ((Calendar) today.calendar).setTime(until);
        args[3] = today.getHourOfDay();
        args[4] = today.getMinute();
        return String.format(
                Locale.getDefault(),
                "%s%02d:%02d - %02d:%02d",
                args);
    }

    /**
     * 格式化出日期文字，只需格式化到当前日期。如 ”今天“、”明天“、”X月X日“
     */
    public final String formatDateLabel(Date date) {
        if (DateHelper.isSameDay(date))
            return CarpoolApp.instance.getString(R.string.label_today);

        // Tomorrow is found by adding one day to now and comparing year and day of year. This also
        // holds across a year end, where the day of year restarts.
        DateHelper targetDate = DateHelper.now();
        ((Calendar) targetDate.calendar).setTime(date);
        DateHelper trueTomorrow = DateHelper.now();
        ((Calendar) trueTomorrow.calendar).add(Calendar.DAY_OF_MONTH, 1);

        boolean isTomorrow =
                trueTomorrow.getYear() == targetDate.getYear() &&
                        trueTomorrow.getDayOfYear() == targetDate.getDayOfYear();
        if (isTomorrow)
            return CarpoolApp.instance.getString(R.string.label_tomorrow);

        // Any other date, past or later, falls back to month and day.
        DateHelper now = DateHelper.now();
        ((Calendar) now.calendar).setTime(date);
        return now.getMonth() + "月" + now.getDayOfMonth() + "日";
    }

    public CharSequence getVersionInfo() {
        CarpoolApp app = CarpoolApp.instance;
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The build line and the notes are fixed text. Only the test-use line is red, and only the
        // notes are bold.
        text.append("内测版\nrelease_19_0.3.3_20211201180307_vivo");
        text.append("\n仅供测试使用", new ForegroundColorSpan(app.getColor(R.color.red)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each TextUtils.isEmpty test here is on a fixed string, so the second note is always
        // added and the trailing newline never is.
        text.append(
                new StringBuilder().append("\n")
                        .append(TextBuilder.of("1、司机端：内测版增加切换至推荐接送模式")
                                .append(TextUtils.isEmpty("2、去掉启动页加载地图界面，尝试解决同意隐私前，获取mac地址问题") ? "" : "\n2、去掉启动页加载地图界面，尝试解决同意隐私前，获取mac地址问题")
                                .append(TextUtils.isEmpty("") ? "" : "\n")
                                .toString())
                        .toString(),
                new StyleSpan(Typeface.BOLD),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return text;
    }

    public String getOrderStateText(String state) {
        // state must not be null, since a switch on a null string throws. Any state not listed
        // here is returned unchanged.
        switch (state) {
            case "taken":
                state = "车主已接单，请预付车费";
                break;
            case "confirmed":
                state = "等待车主出发";
                break;
            case "confirmed_driver_driving_to_start_point":
                state = "车主已出发来接您";
                break;
            case "confirmed_driver_arrived_at_start_point":
                state = "车主已到达上车点";
                break;
            case "confirmed_passenger_on_board":
                state = "车主正在送您前往目的地";
                break;
            case "released":
                state = CarpoolApp.instance.getString(R.string.state_order_closed);
                break;
        }
        return state;
    }

    public String formatDepartureText(Date departure, int depSelection, boolean hasSuffix) {
        String departureText = formatDateLabel(departure);

        Calendar cal = Calendar.getInstance();
        cal.setTime(departure);
        // The default branch covers every selection other than 1 and 2, including 0 for a fixed
        // time. For 08:30 with selection 2, the text is the date label followed by 08:15 - 08:45,
        // plus 出发 when hasSuffix is set.
        switch (depSelection) {
            default: { // 固定时间
                departureText += " " + MainThread.formatDate(cal.getTime(), "HH:mm");
                if (hasSuffix)
                    departureText += " 按时出发";
                break;
            }
            case 1: { // 灵活时间
                departureText += " " + MainThread.formatDate(cal.getTime(), "HH:mm") + "前";
                if (hasSuffix)
                    departureText += " 随时可走";
                break;
            }
            case 2: { // 前后各15分钟的时间段
                cal.add(Calendar.MINUTE, -15);
                departureText += " " + MainThread.formatDate(cal.getTime(), "HH:mm");
                // Adding 30 after subtracting 15 puts the calendar 15 minutes past the departure.
                cal.add(Calendar.MINUTE, 30);
                departureText += TextBuilder.of(" - ")
                        .append(MainThread.formatDate(cal.getTime(), "HH:mm"))
                        .toString();
                if (hasSuffix)
                    departureText += " 出发";
                break;
            }
        }
        return departureText;
    }

    public String formatDepartureFrom(Date departure, String from, int selection) {
        return String.format("%s 从 %s 出发", formatDepartureText(departure, selection, false), from);
    }

    public String formatRouteTime(Route route) {
        // Anything that is not a Route.Data, null included, gets this literal text instead of a
        // time.
        if (!(route instanceof Route.Data))
            return "route is not Route.Data";
        Route.Data data = (Route.Data) route;

        // With a frequency set, only from_at is shown, in fixed-time mode. Without one, the
        // from_at_start to from_at_end window is shown as a range.
        return (data.frequency != null)
                ? formatDepartureText(data.from_at, 0, false)
                : formatTimeRange(data.from_at_start, data.from_at_end);
    }

    public String formatTailNumber(String number) {
        if (number == null)
            return "";
        // The number must be at least seven characters long. Everything from index 7 on is kept,
        // so an 11-digit mobile number keeps its last four digits after 尾号.
        return String.format(Locale.getDefault(),"尾号%s", number.substring(7));
    }

    public String formatOrderSummary(Order.Data data) {
        // For a shared order with two passengers, leaving tomorrow at 09:00 with from_at type 0,
        // this reads as the tomorrow label, 09:00 · 2人乘车 · 拼车.
        return String.format(
                Locale.getDefault(),
                "%s · %d人乘车 · %s",
                formatDepartureText(data.from_at, data.getFrom_at_type(), false),
                data.total_passengers,
                data.is_share ? "拼车" : "独享"
        );
    }

    public String formatRemarks(Order.Data data) {
        String remark = "";

        // When the list is present, it must hold at least five entries, positions 0 to 4, and each
        // position maps to one fixed remark.
        if (data.getRemark() == null)
            return "";

        if (data.getRemark().get(0).getState())
            remark = "携带了宠物";

        if (data.getRemark().get(1).getState()) {
            // The newline is joined on only when text already exists, so entries are separated
            // without a leading break. With positions 0 and 2 set, the result is 携带了宠物, a newline,
            // then 中途需上下乘客.
            if (!remark.isEmpty())
                remark = StringFormatter.join(remark, "\n");
            remark = StringFormatter.join(remark, "有大件行李");
        }

        if (data.getRemark().get(2).getState()) {
            if (!remark.isEmpty())
                remark = StringFormatter.join(remark, "\n");
            remark = StringFormatter.join(remark, "中途需上下乘客");
        }

        if (data.getRemark().get(3).getState()) {
            if (!remark.isEmpty())
                remark = StringFormatter.join(remark, "\n");
            remark = StringFormatter.join(remark, "有孕妇，请多关照");
        }

        if (data.getRemark().get(4).getState()) {
            if (!remark.isEmpty())
                remark = StringFormatter.join(remark, "\n");
            remark = StringFormatter.join(remark, "帮他人下单，有问题随时联系");
        }

        return remark;
    }

    public String formatTollFeeNote(Order.Data data) {
        if (data.getToll_fee() == null)
            return "";

        // Positions are checked in order and the first one set wins, so passenger-pays outranks
        // driver-pays and split. With none set the note is empty. A list that is present needs at
        // least three entries.
        if (data.getToll_fee().get(0).getState()) {
            return "乘客愿意承担全部高速费，过桥费等额外费用";
        } else if (data.getToll_fee().get(1).getState()) {
            return "司机承担全部高速费，过桥费等额外费用";
        } else if (data.getToll_fee().get(2).getState()) {
            return "双方平摊全部高速费，过桥费等额外费用";
        }
        return "";
    }

    // Names the screens call; each is the formatter above of the same role.

    /** Same as formatDepartureText. */
    public String formatTime(Date departure, int depSelection, boolean hasSuffix) {
        return formatDepartureText(departure, depSelection, hasSuffix);
    }

    /** Same as formatDepartureText. */
    public String formatFromAt(Date departure, int depSelection, boolean hasSuffix) {
        return formatDepartureText(departure, depSelection, hasSuffix);
    }

    /** Same as formatDepartureText. */
    public String formatDepartTime(Date departure, int depSelection, boolean hasSuffix) {
        return formatDepartureText(departure, depSelection, hasSuffix);
    }

    /** Same as formatDepartureText. */
    public String formatDepartureTime(Date departure, int depSelection, boolean hasSuffix) {
        return formatDepartureText(departure, depSelection, hasSuffix);
    }

    /** Same as formatDepartureFrom. */
    public String formatDeparture(Date departure, String from, int selection) {
        return formatDepartureFrom(departure, from, selection);
    }

    /** Same as formatDepartureFrom. */
    public String departureLabel(Date departure, String from, int selection) {
        return formatDepartureFrom(departure, from, selection);
    }

    /** Same as formatRouteTime. */
    public String formatRoute(Route route) {
        return formatRouteTime(route);
    }

    /** Same as formatRouteTime. */
    public String describeRoute(Route route) {
        return formatRouteTime(route);
    }

    /** Same as getOrderStateText. */
    public String formatOrderState(String state) {
        return getOrderStateText(state);
    }

    /** Same as getOrderStateText. */
    public String stateLabel(String state) {
        return getOrderStateText(state);
    }

    /** Same as formatOrderSummary. */
    public String formatDetail(Order.Data data) {
        return formatOrderSummary(data);
    }

    /** Same as formatOrderSummary. */
    public String formatTitle(Order.Data data) {
        return formatOrderSummary(data);
    }

    /** Same as formatRemarks. */
    public String getRemark(Order.Data data) {
        return formatRemarks(data);
    }

    /** Same as formatRemarks. */
    public String orderNotesText(Order.Data data) {
        return formatRemarks(data);
    }

    /** Same as formatTollFeeNote. */
    public String getExtraInfo(Order.Data data) {
        return formatTollFeeNote(data);
    }

    /** Same as formatTollFeeNote. */
    public String getFareDesc(Order.Data data) {
        return formatTollFeeNote(data);
    }

    /** Same as formatTollFeeNote. */
    public String orderTypeText(Order.Data data) {
        return formatTollFeeNote(data);
    }

    /** Same as formatTailNumber. */
    public String maskMobile(String number) {
        return formatTailNumber(number);
    }

    /** Same as formatTailNumber. */
    public String formatMobile(String number) {
        return formatTailNumber(number);
    }

    /** Same as formatTailNumber. */
    public String displayName(String number) {
        return formatTailNumber(number);
    }
}
