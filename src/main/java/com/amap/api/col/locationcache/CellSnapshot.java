/*
 * Holds a snapshot of cell radio data: serving and neighbour Cell references, a cell list, and a
 * nested CellInfo that groups radio type, operator, main cells and cell lists. CellInfo.isSameCell
 * decides whether two cells are the same by comparing per-technology identifying fields. reset
 * empties a CellInfo in place so the same instance and its lists can be reused.
 */
package com.amap.api.col.locationcache;

import java.util.ArrayList;
import java.util.List;

public final class CellSnapshot {
    public RouteSummary scanInfo;
    public Cell servingCell;
    public Cell neighbourCell;
    /**
     * Starts with room for three cells; the list reference itself is final.
     */
    public final List<Cell> cellList = new ArrayList(3);
    public CellInfo cellInfo = new CellInfo();

    public static final class CellInfo {
        public byte radioType;
        public Cell mainCell;
        public Cell mainOldInterCell;
        public Cell mainNewInterCell;
        public List<Cell> cells;
        public List<Cell> historyMainCellList;
        public String operator;

        public CellInfo() {
            this.cells = new ArrayList();
            this.historyMainCellList = new ArrayList();
        }

        /**
         * Both null counts as the same cell, and exactly one null as different. Otherwise both
         * must be the same subtype: GSM, LTE and WCDMA compare areaCode and cellId, and CDMA
         * compares systemId, networkId and stationId. Mixed subtypes are never the same, so a
         * GsmCell and an LteCell that both have area 10 and cell 5 give false.
         */
        public static boolean isSameCell(Cell first, Cell second) {
            if (first == null || second == null) {
                return (first == null) == (second == null);
            } else {
                boolean same;
                if (first instanceof GsmCell && second instanceof GsmCell) {
                    same = ((GsmCell)first).areaCode == ((GsmCell)second).areaCode && ((GsmCell)first).cellId == ((GsmCell)second).cellId;
                } else if (first instanceof CdmaCell && second instanceof CdmaCell) {
                    same = ((CdmaCell)first).systemId == ((CdmaCell)second).systemId && ((CdmaCell)first).networkId == ((CdmaCell)second).networkId && ((CdmaCell)first).stationId == ((CdmaCell)second).stationId;
                } else if (first instanceof LteCell && second instanceof LteCell) {
                    same = ((LteCell)first).areaCode == ((LteCell)second).areaCode && ((LteCell)first).cellId == ((LteCell)second).cellId;
                } else {
                    same = false;
                    if (first instanceof WcdmaCell) {
                        same = false;
                        if (second instanceof WcdmaCell) {
                            same = ((WcdmaCell)first).areaCode == ((WcdmaCell)second).areaCode && ((WcdmaCell)first).cellId == ((WcdmaCell)second).cellId;
                            return same;
                        }
                    }
                }

                return same;
            }
        }

        /**
         * Empties the instance in place. The two lists are cleared rather than replaced, so anyone
         * holding those list references sees them empty. operator becomes an empty string rather
         * than null.
         */
        public final void reset() {
            this.radioType = 0;
            this.operator = "";
            this.mainCell = null;
            this.mainOldInterCell = null;
            this.mainNewInterCell = null;
            this.cells.clear();
            this.historyMainCellList.clear();
        }

        @Override
        public final String toString() {
            // Lists are printed through their own toString, which uses each Cell's toString.
            StringBuilder builder = new StringBuilder("CellInfo{radio=");
            builder.append(this.radioType);
            builder.append(", operator='");
            builder.append(this.operator);
            builder.append('\'');
            builder.append(", mainCell=");
            builder.append(this.mainCell);
            builder.append(", mainOldInterCell=");
            builder.append(this.mainOldInterCell);
            builder.append(", mainNewInterCell=");
            builder.append(this.mainNewInterCell);
            builder.append(", cells=");
            builder.append(this.cells);
            builder.append(", historyMainCellList=");
            builder.append(this.historyMainCellList);
            builder.append('}');
            return builder.toString();
        }
    }
}
