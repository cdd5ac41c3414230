/**
 * Dense double matrices stored as data[rows][cols], offering element-wise arithmetic,
 * multiplication, transpose and a solver for one right-hand column. Each arithmetic method,
 * transpose and solve return a new Matrix and leave their operands unchanged. Shape mismatches
 * throw RuntimeException with a message from the strings table, which the static initializer fills
 * at class load before any method can run. The public rows, cols and data fields are not kept in
 * step with each other, so resizing one without the others breaks every loop that reads them.
 */
public class Matrix
{
	public int rows;
	public int cols;
	public double[][] data;
	private static final String[] strings;

	/**
	 * Fills the three-entry strings table once; entry 1 is the shape-mismatch message, entry 2 the
	 * zero-pivot message and entry 0 the per-element format used by print.
	 */
	static
	{
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true)
		{
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1)
				phase = 0;
			else
				phase = 1;
			while (true)
			{
				if (phase == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int mask;
						switch (pos % 5)
						{
						case 0:
							mask = 46;
							break;
						case 1:
							mask = 34;
							break;
						case 2:
							mask = 2;
							break;
						case 3:
							mask = 80;
							break;
						default:
							mask = 46;
							break;
						}
						work[at] = (char) (ch ^ mask);
						pos++;
						if (limit != 0)
							break;
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos)
				{
					String value = new String(buffer).intern();
					switch (current)
					{
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;
					case 1:
						target[index] = value;
						strings = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				phase = 0;
			}
		}
	}

	public Matrix(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;
		// Java zero-fills the new array, which identity and multiply rely on.
		data = new double[rows][cols];
	}

	public Matrix(double[][] arr)
	{
		this.rows = arr.length;
		// Width comes from the first row, so an empty array throws ArrayIndexOutOfBoundsException
		// and a shorter later row throws during the copy.
		this.cols = arr[0].length;
		this.data = new double[rows][cols];
		for (int i=0; i<rows; i++)
			for (int j=0; j<cols; j++)
				data[i][j] = arr[i][j];
	}

	/**
	 * Deep copy through the array constructor; solve uses it to work on scratch copies of A and B.
	 */
	private Matrix(Matrix m)
	{
		this(m.data);
	}

	public static Matrix randomMatrix(int rows, int cols)
	{
		Matrix m = new Matrix(rows, cols);
		for (int i=0; i<rows; i++)
			for (int j=0; j<cols; j++)
				m.data[i][j] = Math.random();
		return m;
	}

	public static Matrix identity(int rows)
	{
		Matrix m = new Matrix(rows, rows);
		for (int i=0; i<rows; i++)
			m.data[i][i] = 1;
		return m;
	}

	private void swapRows(int i1, int i2)
	{
		double[] temp = data[i1];
		data[i1] = data[i2];
		data[i2] = temp;
	}

	public Matrix transpose()
	{
		Matrix m = new Matrix(cols, rows);
		for (int i=0; i<rows; i++)
			for (int j=0; j<cols; j++)
				m.data[j][i] = data[i][j];
		return m;
	}

	/**
	 * Returns the sum of squared entries; e.g. [[1,2],[3,4]] gives 1+4+9+16 = 30.
	 */
	public double squaredNorm() throws Exception
	{
		try
		{
			double result = 0;
			for (int i=0; i<rows; i++)
				for (int j=0; j<cols; j++)
					result += data[i][j] * data[i][j];
			return result;
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
			throw e;
		}
	}

	public Matrix add(Matrix o)
	{
		if (o.rows == rows && o.cols == cols)
		{
			Matrix result = new Matrix(rows, cols);
			for (int i=0; i<rows; i++)
				for (int j=0; j<cols; j++)
					result.data[i][j] = data[i][j] + o.data[i][j];
			return result;
		}
		else
			throw new RuntimeException(strings[1]);
	}

	public Matrix addScaled(Matrix o, double scale)
	{
		if (o.rows == rows && o.cols == cols)
		{
			Matrix result = new Matrix(rows, cols);
			for (int i=0; i<rows; i++)
				for (int j=0; j<cols; j++)
					result.data[i][j] = data[i][j] + scale * o.data[i][j];
			return result;
		}
		else
			throw new RuntimeException(strings[1]);
	}

	public Matrix subtract(Matrix o)
	{
		if (o.rows == rows && o.cols == cols)
		{
			Matrix result = new Matrix(rows, cols);
			for (int i=0; i<rows; i++)
				for (int j=0; j<cols; j++)
					result.data[i][j] = data[i][j] - o.data[i][j];
			return result;
		}
		else
			throw new RuntimeException(strings[1]);
	}

	public Matrix subtractScaled(Matrix o, double scale)
	{
		if (o.rows == rows && o.cols == cols)
		{
			Matrix result = new Matrix(rows, cols);
			for (int i=0; i<rows; i++)
				for (int j=0; j<cols; j++)
					result.data[i][j] = data[i][j] - scale * o.data[i][j];
			return result;
		}
		else
			throw new RuntimeException(strings[1]);
	}

	/**
	 * Compares entries with exact ==, so NaN never matches and tiny rounding differences give
	 * false; unequal shapes throw instead of returning false.
	 */
	public boolean isEqualTo(Matrix o)
	{
		if (o.rows == rows && o.cols == cols)
		{
			for (int i=0; i<rows; i++)
				for (int j=0; j<cols; j++)
					if (data[i][j] != o.data[i][j])
						return false;
			return true;
		}
		else
			throw new RuntimeException(strings[1]);
	}

	public Matrix multiply(Matrix o)
	{
		if (cols != o.rows)
			throw new RuntimeException(strings[1]);
		Matrix m = new Matrix(rows, o.cols);
		for (int i=0; i<m.rows; i++)
			for (int j=0; j<m.cols; j++)
				for (int k=0; k<cols; k++)
					m.data[i][j] += data[i][k] * o.data[k][j];
		return m;
	}

	/**
	 * Solves this*x = B by Gaussian elimination with partial pivoting, then back substitution; B
	 * must be a single column with as many rows as this square matrix.
	 */
	public Matrix solve(Matrix B)
	{
		if (rows != cols || B.rows != cols || B.cols != 1)
			throw new RuntimeException(strings[1]);

		Matrix A = new Matrix(this);
		B = new Matrix(B);

		for (int p=0; p<cols; p++)
		{
			// Picks the row with the largest absolute value in column p; e.g. for A=[[0,1],[1,0]]
			// and B=[2,3], rows swap at p=0 and the answer is x=[3,2].
			int max = p;
			for (int i=p+1; i<cols; i++)
				if (Math.abs(A.data[i][p]) > Math.abs(A.data[max][p]))
					max = i;
			A.swapRows(p, max);
			B.swapRows(p, max);
			// A zero pivot after pivoting means no row can eliminate column p, so the system has
			// no unique solution.
			if (A.data[p][p] == 0)
				throw new RuntimeException(strings[2]);
			// B is reduced before A's rows, because the A loop below sets A.data[i][p] to 0 and
			// this step still needs its old value.
			for (int i=p+1; i<cols; i++)
				B.data[i][0] -= B.data[p][0] * A.data[i][p] / A.data[p][p];
			for (int i=p+1; i<cols; i++)
			{
				double m = A.data[i][p] / A.data[p][p];
				for (int j=p+1; j<cols; j++)
					A.data[i][j] -= A.data[p][j] * m;
				A.data[i][p] = 0;
			}
		}
		Matrix m = new Matrix(cols, 1);
		// Back substitution from the last row up, since each x[i] needs the already solved x[j]
		// for j > i.
		for (int i=cols-1; i>=0; i--)
		{
			double sum = 0;
			for (int j=i+1; j<cols; j++)
				sum += A.data[i][j] * m.data[j][0];
			m.data[i][0] = (B.data[i][0] - sum) / A.data[i][i];
		}

		return m;
	}

	public void print()
	{
		for (int i=0; i<rows; i++)
		{
			for (int j=0; j<cols; j++)
				System.out.printf(strings[0], data[i][j]);
			System.out.println();
		}
	}

	/**
	 * Builds a fresh array and copies every element, so later edits to either matrix do not affect
	 * the other.
	 */
	public static Matrix copy(Matrix o)
	{
		Matrix m = new Matrix(o.rows, o.cols);
		m.rows = o.rows;
		m.cols = o.cols;
		for (int i=0; i<o.rows; i++)
			for (int j=0; j<o.cols; j++)
				m.data[i][j] = o.data[i][j];
		return m;
	}
}
