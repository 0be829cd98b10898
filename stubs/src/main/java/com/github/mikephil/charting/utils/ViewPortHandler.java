// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served here): passed to value formatters, holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
