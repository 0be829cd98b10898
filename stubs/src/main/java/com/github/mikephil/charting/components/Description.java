// Stand-in for MPAndroidChart's Description (the library is not served here): settings only, not drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
