// Stand-in for the unserved BoomMenu library's Types: the kinds of button, animation and placing.
package com.nightonke.boommenu;

public class Types {
    public enum ButtonType { HAM }

    public enum BoomType { PARABOLA }

    public enum PlaceType { HAM_2_1 }
}
