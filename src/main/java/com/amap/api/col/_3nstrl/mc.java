/*
 * Holds an ad reference and two bd lists, both starting empty.
 */
package com.amap.api.col._3nstrl;

import java.util.ArrayList;
import java.util.List;

public final class mc {
    public ad b;
    public List<bd> a = new ArrayList();
    public ArrayList<bd> c = new ArrayList<>();
}
