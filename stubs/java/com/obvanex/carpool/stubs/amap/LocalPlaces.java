package com.obvanex.carpool.stubs.amap;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the place data on AMap's search servers: a dozen places in Beijing and Shanghai
 * (GCJ-02), each: id, title, lat, lon, province, city, district, address.
 */
public final class LocalPlaces {
    private static final String[][] BUILT_IN = {
        {"B000A60DA1", "天安门", "39.908692", "116.397477", "北京市", "北京市", "东城区", "东长安街"},
        {"B000A8UIN8", "故宫博物院", "39.917839", "116.397029", "北京市", "北京市", "东城区", "景山前街4号"},
        {"B000A83M61", "北京站", "39.902780", "116.427287", "北京市", "北京市", "东城区", "毛家湾胡同甲13号"},
        {"B000A83C36", "北京西站", "39.894914", "116.322062", "北京市", "北京市", "丰台区", "莲花池东路118号"},
        {"B000A7BM4H", "王府井步行街", "39.914375", "116.410744", "北京市", "北京市", "东城区", "王府井大街"},
        {"B000A816R6", "北京首都国际机场", "40.080111", "116.584556", "北京市", "北京市", "顺义区", "机场路"},
        {"B000A9KZ1C", "中关村", "39.984120", "116.307484", "北京市", "北京市", "海淀区", "中关村大街"},
        {"B00155L3PD", "人民广场", "31.230416", "121.473701", "上海市", "上海市", "黄浦区", "人民大道"},
        {"B00155JX1C", "上海虹桥站", "31.194062", "121.320205", "上海市", "上海市", "闵行区", "申贵路1500号"},
        {"B00155G5ZF", "东方明珠", "31.239703", "121.499718", "上海市", "上海市", "浦东新区", "世纪大道1号"},
        {"B00155FVVS", "外滩", "31.240117", "121.490517", "上海市", "上海市", "黄浦区", "中山东一路"},
        {"B00155L0EF", "上海浦东国际机场", "31.143378", "121.808603", "上海市", "上海市", "浦东新区", "启航路900号"},
    };

    private LocalPlaces() {
    }

    /** Fresh PoiItems (callers may change them) from the list. */
    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (String[] row : BUILT_IN) {
            PoiItem item = new PoiItem(row[0],
                    new LatLonPoint(Double.parseDouble(row[2]), Double.parseDouble(row[3])), row[1], row[7]);
            item.setProvinceName(row[4]);
            item.setCityName(row[5]);
            item.setAdName(row[6]);
            items.add(item);
        }
        return items;
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        return Geo.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** The rCode every search answers with: 1000, AMap's success. */
    public static int resultCode() {
        return 1000;
    }
}
