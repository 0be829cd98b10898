// Stand-in for MPAndroidChart's Legend (the library is not served here): settings only, not drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
