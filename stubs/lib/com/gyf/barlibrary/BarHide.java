// Stand-in for ImmersionBar 2.3.x (com.gyf.barlibrary), which no registry serves: which system bars to
// hide.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR, FLAG_SHOW_BAR
}
