package com.flask.colorpicker;

/**
 * Part of the working replacement of the QuadFlask colour picker (com.flask.colorpicker), written for this project
 * because no registry here serves the library. The replacement offers its colours as a list, not as a wheel, so of
 * the library's view only the wheel type that the dialog builder takes is here.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        /**
         * The library also has CIRCLE.
         */
        FLOWER
    }
}
