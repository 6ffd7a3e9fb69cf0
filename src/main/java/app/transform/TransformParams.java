/*
 * Holds a transform matrix and size in its signature only: the constructor stores neither
 * argument, so instances carry no state.
 */
package app.transform;

import android.graphics.Matrix;
import android.util.Size;

public class TransformParams {

    public TransformParams(Matrix matrix, Size size) {
    }
}
