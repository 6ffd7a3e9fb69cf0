/*
 * Builds an editable review form for recognized certification data, with one layout each for a
 * driver's license, an ID card and a car, each built by a bind method that clears the view and
 * rebuilds it below a shared title. Each text field's watcher writes edits straight back into the
 * bound request object, so that object holds the form's state. Date rows and the plate prefix hand
 * off to external click listeners, which get this view, the request and the row to update. The car
 * layout also lazily builds a province picker sheet, and the bound car is serialized to storage
 * when the view leaves the window.
 */
package com.obvanex.carpool.activity.driver.certify.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.DriverLicense;
import com.obvanex.carpool.api.data.IdCard;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;

import adapter.ActionClickListener;
import adapter.AdapterBinder;
import adapter.CheckedChangeListener;

import app.ui.builders.TextViewBuilder;
import app.ui.builders.ViewGroupBuilder;
import app.ui.builders.ViewStyler;

import app.cardcheck.BankCardUtil;

import app.certify.ui.CarTagClickListener;
import app.certify.ui.DateSelectDialog;
import app.certify.ui.DetailConfirmClickListener;

import app.click.ScreenClickListener;

import app.ui.BaseSheet;

import util.MainThread;

/**
 * A vertical container whose children are replaced wholesale by whichever bind method runs last.
 */
public class DetailInfo extends SlimV {

    // wrapContent() only takes effect while this is set
    public boolean pending = false;
    /**
     * Created on the first bindCar call and kept for this view's lifetime, so later car binds
     * reuse the same sheet and grid.
     */
    public BaseSheet provincePicker;
    /**
     * Set while the province grid binds its cells: it holds the position whose province matches
     * the first character of the car's plate.
     */
    public int selectedIndex;
    public final Context context;
    /**
     * Last car passed to bindCar, read again in onDetachedFromWindow to persist it.
     */
    public Car.Create.Request car;
    /**
     * Built once in the constructor and re-added as the first child by every bind method, so each
     * layout shows the same header.
     */
    public final SlimTextView title;

    /**
     * Created in the constructor.
     */
    public DateSelectDialog helper;

    /**
     * Passed to the first-issue-date listener, while the expiry-date listener gets 1, so each
     * listener instance receives a different integer.
     */
    public static final int ZERO_VALUE = 0;

    public DetailInfo(Context context, AttributeSet attr) {
        super(context, attr);

        this.context = context;
        // The form fills its parent; callers can go through wrapContent, but that only shrinks it
        // while pending is set.
        matchParent();

        SlimTextView titleView = new SlimTextView(context, null)
                .wrapContent()
                .setText2("以下信息为系统自动识别，如不正确请修改")
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034304)
                .setMarginEdges(2131165370, 15, 15, 0);

        titleView.setCompoundDrawablePadding(ViewStyler.dpToPx(titleView.styler.context, 3));
        // setTagValue returns the styled view, so title is the same instance configured above.
        title = titleView.setTagValue(context.getColor(2131034304));

        helper = new DateSelectDialog(context);

        // In a layout editor preview, binds an empty driver license so the form has content to
        // render.
        if (isInEditMode()) {
            DriverLicense.Create.Request driverLicense = new DriverLicense.Create.Request();
            bindDriverLicense(driverLicense);
        }
    }

    /**
     * Rebuilds the view as the driver's license form; the number field edits the request directly,
     * and the two date rows delegate editing to DetailConfirmClickListener.
     */
    public DetailInfo bindDriverLicense(DriverLicense.Create.Request driverLicense) {
        // A null request leaves the current children untouched instead of clearing them.
        if (driverLicense == null) return this;

        // Clearing first makes repeated binds replace the form rather than append a second copy.
        removeAllViews();
        addChild(title);

        // 驾驶证号
        addChild(new SlimTextView(context, null)
                .setMarginTop(25).setText2("驾驶证号").setTextSizeRes(2131100081));
        SlimEditText numberInput = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
        // Prefills the field from the request before the watcher is attached below, so the prefill
        // itself is not reported through that watcher.
        numberInput.setInitialText(driverLicense.getNumber(), false);
        TextViewBuilder numberBuilder = numberInput.textBuilder;
        numberBuilder.textView.setHint("请填写驾驶证号");
        SlimEditText driverIdentity = ((SlimEditText) numberBuilder.view)
                .plainStyle()
                .setTextSizeRes(2131100077);
        // Every edit overwrites the license number with the full current text, so the request
        // always mirrors the field.
        driverIdentity.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                driverLicense.setNumber(s.toString());
            }
        });
        // Added through the underlying group directly, between the label and the divider added
        // with addChild.
        layout.group.addView(driverIdentity);
        addChild(new SlimHDivider(context, null).setMarginVertical(12));

        // 初次领证日期
        addChild(new SlimTextView(context, null)
                .setText2("初次领证日期").setMarginTop(20).setTextSizeRes(2131100081));

        // The date is shown as read-only text; changing it goes through the click listener, which
        // receives this view so it can update the text.
        SlimTextView firstReceiveLicenseTime = new SlimTextView(context, null)
                .wrapContent()
                .setText2(driverLicense.getInitial_issue_date())
                .setBold()
                .setTextSizeRes(2131100077)
                .setPaddingEdges(2131165313, 15, 15, 0)
                .setTagValue(context.getColor(2131034341));
        // The listener gets the license request and this row, plus ZERO_VALUE to set it apart from
        // the expiry row.
        firstReceiveLicenseTime.setClickListener(new DetailConfirmClickListener(this, driverLicense, firstReceiveLicenseTime, ZERO_VALUE));
        addChild(firstReceiveLicenseTime.setMarginTop(8));
        addChild(new SlimHDivider(context, null).setMarginTop(20));

        // 有效期至
        addChild(new SlimTextView(context, null)
                .setText2("有效期至").setTextSizeRes(2131100081));

        SlimTextView expiryDate = new SlimTextView(context, null)
                .wrapContent()
                .setText2(driverLicense.getValidity())
                .setBold()
                .setTextSizeRes(2131100077)
                .setPaddingEdges(2131165313, 15, 15, 0)
                .setTagValue(context.getColor(2131034341));

        // Same listener type as the first-issue date, told apart by the trailing 1.
        expiryDate.setClickListener(new DetailConfirmClickListener(this, driverLicense, expiryDate, 1));
        addChild(expiryDate.setMarginTop(8));
        return this;
    }

    //----------------------身份证读取信息的页面----------

    public DetailInfo bindIdCard(IdCard.Create.Request idCard) {
        // As with the license form, null input keeps whatever is already shown.
        if (idCard == null) return this;

        // Replaces any previous form with the ID card layout: a title, a name field and an ID
        // number field.
        removeAllViews();
        addChild(title);

        // 姓名
        addChild(new SlimTextView(context, null)
                .setMarginTop(25).setText2("姓名").setTextSizeRes(2131100081));
        SlimEditText nameInput = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
        nameInput.setInitialText(idCard.getName(), false);
        TextViewBuilder nameBuilder = nameInput.textBuilder;
        nameBuilder.textView.setHint("请填写姓名");
        SlimEditText name = ((SlimEditText) nameBuilder.view)
                .plainStyle()
                .setTextSizeRes(2131100077);
        // Keeps the request's name equal to the field text after each change.
        name.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                idCard.setName(s.toString());
            }
        });
        addChild(name.applyLayout());
        addChild(new SlimHDivider(context, null).setMarginVertical(12));
        // 身份证号
        addChild(new SlimTextView(context, null)
                .setText2("身份证号").setMarginTop(20).setTextSizeRes(2131100081));
        SlimEditText idNumberInput = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
        idNumberInput.setInitialText(idCard.getNumber(), false);
        TextViewBuilder idNumberBuilder = idNumberInput.textBuilder;
        idNumberBuilder.textView.setHint("请填写身份证号");
        SlimEditText idNumber = ((SlimEditText) idNumberBuilder.view)
                .plainStyle()
                .setTextSizeRes(2131100077);
        // Writes the ID number back on every change, mirroring the name field above.
        idNumber.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                idCard.setNumber(s.toString());
            }
        });
        addChild(idNumber.applyLayout());
        return this;
    }

    /**
     * Rebuilds the view as the car form. The car must be non-null, because its type is read at
     * once; each field writes back into it as the user types.
     */
    public DetailInfo bindCar(Car.Create.Request car) {
        // Clearing pending makes later wrapContent calls leave the size alone until something sets
        // pending again.
        pending = false;
        this.car = car;

        // Defaulting the type here means the equals check on the new-energy box further down never
        // runs on a null type.
        if (car.getType() == null) {
            car.setType("car");
        }

        // Discards any previous layout, including one from another bind method, before adding the
        // shared title.
        removeAllViews();
        addChild(title);

        // 车主姓名
        addChild(new SlimTextView(context, null)
                .setMarginTop(25).setText2("车辆所有人").setTextSizeRes(2131100081));
        SlimEditText ownerInput = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
        ownerInput.setInitialText(car.getOwner_name(), false);
        TextViewBuilder ownerBuilder = ownerInput.textBuilder;
        ownerBuilder.textView.setHint("请填写车辆所有人");
        SlimEditText owner = ((SlimEditText) ownerBuilder.view)
                .plainStyle()
                .setTextSizeRes(2131100077);
        owner.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                car.setOwner_name(s.toString());
            }
        });
        addChild(owner.applyLayout());
        addChild(new SlimHDivider(context, null).setMarginVertical(12));
        // 注册日期
        addChild(new SlimTextView(context, null)
                .setText2("注册日期").setMarginTop(20).setTextSizeRes(2131100081));
        SlimTextView registerDate = new SlimTextView(context, null)
                .wrapContent()
                .setText2(car.getRegister_at())
                .setBold()
                .setTextSizeRes(2131100077)
                .setPaddingEdges(2131165313, 15, 15, 0)
                .setTagValue(context.getColor(2131034341));

        // Register-date editing is handed to ActionClickListener, which gets this view, the car
        // and the row.
        registerDate.setClickListener(new ActionClickListener(this, car, registerDate));

        addChild(registerDate.setMarginTop(8));
        addChild(new SlimHDivider(context, null).setMarginVertical(16));
        // 车架号
        addChild(new SlimTextView(context, null)
                .setMarginTop(25).setText2("车辆识别码（VIN）").setTextSizeRes(2131100081));
        SlimEditText vinInput = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
        vinInput.setInitialText(car.getVin(), false);
        TextViewBuilder vinBuilder = vinInput.textBuilder;
        vinBuilder.textView.setHint("请填写车辆识别码（VIN）");
        SlimEditText vin = ((SlimEditText) vinBuilder.view)
                .plainStyle()
                .setTextSizeRes(2131100077);
        vin.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                car.setVin(s.toString());
            }
        });
        addChild(vin.applyLayout());
        addChild(new SlimHDivider(context, null).setMarginVertical(12));

        // 车牌
        SlimH plates = new SlimH(context, null).matchWidth();
        plates.addWeighted(new SlimTextView(context, null)
                .setText2("车牌号").setTextSizeRes(2131100081), 1.0F);
        SlimXCheckBox newEnergyPlate = new SlimXCheckBox(context, null);
        newEnergyPlate.setIconSize(22, 22);
        newEnergyPlate.label.setText("新能源车牌");
        newEnergyPlate.setTextSizeRes(2131100081);
        // 默认值
        if (car.getType().equals("e_car")) {
            newEnergyPlate.check();
        } else {
            newEnergyPlate.uncheck();
        }
        // 选中或取消选中事件响应
        newEnergyPlate.onCheckChangeListener = new adapter.ClickDispatcher(newEnergyPlate, car);
        plates.layout.group.addView(newEnergyPlate);
        plates.applyRowStyle();
        addChild(plates.setMarginTop(20));

        SlimH licensePlateView = new SlimH(context, null).matchWidth();

        String dataShow;
        // 如果弹出的默认是京
        if (TextUtils.isEmpty(car.license_plate)) {
            dataShow = "京";
        } else {
            dataShow = car.license_plate;
        }

        // The first character of the plate is shown in its own tappable box, and the rest goes in
        // the text field beside it.
        SlimTextView plaeFirstText = new SlimTextView(context, null)
                .setText2(dataShow.substring(0, 1))
                .setBold()
                .setTextSizeRes(2131100077)
                .setBackgroundHex("#F1F1F1")
                .setPaddingHV(1, Color.LTGRAY)
                .setCornerRadius(4)
                .setTextSize(8)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 28)
                .setCenter()
                .setPaddingEdges(2131165312, 15, 15, 3);

        // Tapping the prefix hands off to ScreenClickListener with this view.
        plaeFirstText.setClickListener(new ScreenClickListener(this));

        SlimEditText plateNumberInput = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
        // substring(1) drops the prefix already shown in the box, so for "京A12345" the input
        // starts as "A12345".
        plateNumberInput.setInitialText(dataShow.substring(1), true);
        TextViewBuilder plateBuilder = plateNumberInput.plainStyle().setTextSizeRes(2131100077).textBuilder;
        plateBuilder.textView.setHint("请输入车牌号码");
        SlimEditText licensePlateInput = (SlimEditText) plateBuilder.view;
        // Rebuilds the full plate from the box text plus the input on each edit: with box "京" and
        // input "A12346", the plate becomes "京A12346".
        licensePlateInput.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                car.setLicense_plate(plaeFirstText.getText() + s.toString());
            }
        });
        // The row holds the prefix box first, then the input with a 12 dp start margin.
        ViewGroupBuilder plateRow = licensePlateView.applyRowStyle().layout;
        plateRow.group.addView(plaeFirstText);
        SlimH plateRowView = (SlimH) plateRow.group;
        ViewStyler inputStyler = licensePlateInput.applyLayout().styler;
        inputStyler.params.setMarginStart(ViewStyler.dpToPx(inputStyler.context, 12));
        plateRowView.append((SlimEditText) inputStyler.view);

        // The plate row goes straight into the group, with no top margin of its own.
        layout.group.addView(licensePlateView);

        addChild(new SlimHDivider(context, null).setMarginVertical(12));

        // 品牌/型号/颜色
        addChild(new SlimTextView(context, null)
                .setMarginTop(20).setText2("品牌/型号/颜色").setTextSizeRes(2131100081));

        // Brand, model and color share one row, each given weight 1 so they split the width
        // evenly, with "/" separators between them.
        SlimH modelAndColor = new SlimH(context, null).matchWidth();
        TextViewBuilder brandBuilder = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .textBuilder;
        brandBuilder.textView.setHint("输入品牌");
        SlimEditText carBrandsInput = (SlimEditText) brandBuilder.view;
        carBrandsInput.setInitialText(car.getBrand(), true);
        SlimEditText brand = carBrandsInput.plainStyle().setTextSizeRes(2131100077);
        // Each of the three row fields writes only its own property back to the car.
        brand.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                car.setBrand(s.toString());
            }
        });

        TextViewBuilder modelBuilder = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .textBuilder;
        modelBuilder.textView.setHint("型号");
        SlimEditText carModelsInput = ((SlimEditText) modelBuilder.view).plainStyle();
        carModelsInput.setInitialText(car.getModel(), true);
        SlimEditText finlModels = carModelsInput.setTextSizeRes(2131100077);
        finlModels.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                car.setModel(s.toString());
            }
        });

        TextViewBuilder colorBuilder = new SlimEditText(context, null)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .textBuilder;
        colorBuilder.textView.setHint("颜色");
        SlimEditText carColorsInput = (SlimEditText) colorBuilder.view;
        carColorsInput.setInitialText(car.getColor(), true);
        SlimEditText finlColor = carColorsInput.plainStyle().setTextSizeRes(2131100077);
        finlColor.addTextChangedListener(new SlimEditText.SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                car.setColor(s.toString());
            }
        });

        // Chained appends in the order brand, slash, model, slash, color fix the left-to-right
        // order of the row.
        modelAndColor.applyRowStyle()
                .layout.addWithWeight(brand, 1.0F)
                .append(new SlimTextView(context, null)
                        .setText2("/")
                        .setTextColorRes(2131034341)
                        .setBorderColor(3)
                        .setTextSizeRes(2131100079))
                .layout.addWithWeight(finlModels, 1.0F)
                .append(new SlimTextView(context, null)
                        .setText2("/")
                        .setTextColorRes(2131034341)
                        .setBorderColor(3)
                        .setTextSizeRes(2131100079))
                .layout.addWithWeight(finlColor, 1.0F);
        layout.group.addView(modelAndColor);
        addChild(new SlimHDivider(context, null).setMarginVertical(12));

        // The picker is built only once per view, so its cell bindings keep the car, prefix box
        // and plate input from the bindCar call that created it.
        if (provincePicker == null) {
            //-----------------省份选择列表---------------

            (provincePicker = new BaseSheet(context, null))
                    .paddingTop(35)
                    .paddingHorizontal(24)
                    .paddingBottom(20);

            provincePicker.addChild(new SlimTextView(context, null)
                    .setText2("请选择车牌归属地").setBold().setTextSizeRes(2131100077));
            SlimRecyclerView grid = new SlimRecyclerView(context, null);
            // Six columns of provinces.
            grid.setGridColumns(6);
            SlimRecyclerView list = grid
                    .matchParent()
                    .setMarginTop(36);
            // Binds one cell per entry of BankCardUtil.plateProvinces, styling the entry that
            // matches the current plate prefix as selected.
            list.itemFitter = new ProvinceItemFitter() {
                @Override
                public void bindView(View itemView, final int position) {
                    SlimTextView t = (SlimTextView) itemView;
                    t.setText2(BankCardUtil.plateProvinces.get(position));
                    int colorRes;
                    SlimTextView finlTextView;
                    // Compares the first character of the car's plate with this cell's province;
                    // on a match the cell gets the highlight styling and its position is stored in
                    // selectedIndex.
                    if (car.getLicense_plate().substring(0, 1).equals(BankCardUtil.plateProvinces.get(position))) {
                        DetailInfo.this.selectedIndex = position;
                        colorRes = 2131034304;
                        finlTextView = t.setPaddingHV(1, DetailInfo.this.context.getColor(2131034304)).setBackgroundHex("#ffffeee5");
                    } else {
                        // Cells that do not match get the plain background, so a recycled cell
                        // that was highlighted is reset.
                        finlTextView = t.setPaddingHV(1, 0).setBackgroundHex("#fff3f3f8");
                        colorRes = 2131034340;
                    }
                    finlTextView.setTextColorRes(colorRes);
                    // The listener gets the fitter itself, the position, the prefix box, the car,
                    // the plate input and the grid, so a tap can change the prefix and refresh the
                    // grid.
                    t.setClickListener(new CarTagClickListener(this, position, plaeFirstText, car, licensePlateInput, list));
                }

                @Override
                public View createView(ViewGroup parent, int viewType) {
                    // Cells are fixed 40 by 40 circles; the corner radius is half the size.
                    return new SlimTextView(parent.getContext(), null)
                            .setTextSizeRes(2131100077)
                            .setCenter()
                            .setSize(40, 40)
                            .setMarginBottom(10)
                            .setCornerRadius(20)
                            .setBackgroundHex("#fff3f3f8");
                }

                @Override
                public int getItemCount() {
                    // One cell per entry in the province list.
                    return BankCardUtil.plateProvinces.size();
                }
            };
            // Attaches the adapter only after itemFitter is set.
            AdapterBinder.bindAdapter(list, null);
            // The grid is added to the sheet once, on this first build.
            provincePicker.layout.group.addView(list);
        }

        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        // Keeps the superclass detach handling before persisting.
        super.onDetachedFromWindow();

        // Only a car bound through bindCar is written; license and ID card data are not persisted
        // here.
        if (car != null) {
            // Stores the serialized car under the key "car" and commits the edit right away.
            CarpoolApp.instance.storage.editor.putString("car", MainThread.serialize(car)).commit();
        }
    }

    @Override
    public SlimV wrapContent() {
        applyPending();
        return this;
    }

    public DetailInfo applyPending() {
        // Applies the superclass wrap-content sizing only while pending is true.
        if (pending) super.wrapContent();
        return this;
    }

    /** Starts empty; one of the binds fills it once the screen knows its mode. */
    public DetailInfo init() {
        // Removes all children, including the shared title, leaving the form blank until a bind
        // method runs.
        removeAllViews();
        return this;
    }

    /** Cells of the plate province grid. */
    public abstract class ProvinceItemFitter extends SlimRecyclerView.ItemFitter {
        /**
         * Gives code that holds the fitter, such as the click listener bound in each cell, a
         * direct reference to the enclosing form.
         */
        public final DetailInfo detailInfo = DetailInfo.this;
    }
}
