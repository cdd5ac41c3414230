/*
 * Solves a 3x3 system with Matrix, then checks the solution, a zero residual, multiplication by
 * the identity, and that adding matrices of different shapes throws.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class MatrixTest
{
    @Test
    public void solvesAndMultiplies()
    {
        Matrix a = new Matrix(new double[][] { { 0, 2, 1 }, { 1, 1, 1 }, { 2, 1, 3 } });
        // x = (1, 2, 3) fits every row: 0+4+3 = 7, 1+2+3 = 6, 2+2+9 = 13.
        Matrix x = a.solve(new Matrix(new double[][] { { 7 }, { 6 }, { 13 } }));
        assertEquals(1, x.data[0][0], 1e-12);
        assertEquals(2, x.data[1][0], 1e-12);
        assertEquals(3, x.data[2][0], 1e-12);
        Matrix b = a.multiply(x).subtract(new Matrix(new double[][] { { 7 }, { 6 }, { 13 } }));
        // b transposed times b is a 1x1 matrix holding the residual's squared length.
        assertEquals(0, b.transpose().multiply(b).data[0][0], 1e-20);
        assertTrue(a.multiply(Matrix.identity(3)).isEqualTo(a));
        // a is 3x3 and x is 3x1, so their shapes differ.
        assertThrows(RuntimeException.class, () -> a.add(x));
    }
}
