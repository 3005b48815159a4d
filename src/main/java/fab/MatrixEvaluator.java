/*
 * Interpolates between two Matrix values element by element for a FloatingActionButtonImpl
 * animation, storing each fraction in the impl's n field.
 */
package fab;

import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import k2.f_2;

public final class MatrixEvaluator extends f_2 {

    public final FloatingActionButtonImpl fabImpl;

    public MatrixEvaluator(FloatingActionButtonImpl impl) {
        this.fabImpl = impl;
    }

    @Override
    public Object evaluate(float f, Object obj, Object obj2) {
        Matrix matrix = (Matrix) obj;
        Matrix matrix2 = (Matrix) obj2;
        FloatingActionButtonImpl impl = this.fabImpl;
        impl.n = f;
        matrix.getValues(a);
        matrix2.getValues(this.b);
        // Each of the nine values is start + (end - start) * f; for example, start 1, end 3 and f
        // 0.25 give 1.5. The results overwrite b and are copied into c, which is returned.
        for (int i = 0; i < 9; i++) {
            float[] fArr = this.b;
            float f2 = fArr[i];
            float[] fArr2 = a;
            fArr[i] = ((f2 - fArr2[i]) * f) + fArr2[i];
        }
        c.setValues(this.b);
        return c;
    }
}
