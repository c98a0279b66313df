/*
 * Records a statement's SQL and typed bind values, and recycles instances through a static pool
 * keyed by capacity. obtain reuses the smallest pooled instance that fits or builds a new one. The
 * setters P, z, t, W and x store a value and a type code per 1-based index. d replays them in
 * index order onto another eq1. release returns the instance and trims the pool.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledStatement implements fq1, eq1
{
	public static final TreeMap<Integer, PooledStatement> POOL = new TreeMap<>();
	public final double[] doubles;
	public final String[] strings;
	public final byte[][] blobs;
	// Bind type per index: 1 null, 2 long, 3 double, 4 string, 5 blob
	public final int[] types;
	public final long[] longs;
	public final int capacity;
	public volatile String sql;
	public int bindCount;

	public PooledStatement(int capacity)
	{
		this.capacity = capacity;
		// One extra slot because bind indices start at 1; d never reads index 0.
		int cap1 = capacity + 1;
		types = new int[cap1];
		longs = new long[cap1];
		doubles = new double[cap1];
		strings = new String[cap1];
		blobs = new byte[cap1][];
	}

	public static PooledStatement obtain(String sql, int numBindArgs)
	{
		synchronized (POOL)
		{
			// ceilingEntry picks the smallest capacity not below numBindArgs. With pooled
			// capacities 2 and 8, a request for 3 gets the 8-slot instance.
			Map.Entry<Integer, PooledStatement> entry = POOL.ceilingEntry(numBindArgs);
			if (entry != null)
			{
				POOL.remove(entry.getKey());
				PooledStatement result = entry.getValue();
				result.init(sql, numBindArgs);
				return result;
			}
		}

		PooledStatement result = new PooledStatement(numBindArgs);
		result.init(sql, numBindArgs);
		return result;
	}

	// Once the pool holds more than 15 entries, drop the largest ones down to 10
	public static void trimPool()
	{
		// With 16 entries, trimCount is 6, so the six largest capacities go and 10 remain.
		if (POOL.size() > 15)
		{
			int trimCount = POOL.size() - 10;
			Iterator<Integer> iter = POOL.descendingKeySet().iterator();
			while (trimCount-- > 0)
			{
				iter.next();
				iter.remove();
			}
		}
	}

	public void release()
	{
		synchronized (POOL)
		{
			// put replaces any pooled instance of the same capacity, so at most one is kept per
			// capacity.
			POOL.put(capacity, this);
			trimPool();
		}
	}

	@Override
	public void P(int index, long value)
	{
		types[index] = 2;
		longs[index] = value;
	}

	@Override
	public void W(int index, byte[] value)
	{
		types[index] = 5;
		blobs[index] = value;
	}

	@Override
	public void d(eq1 program)
	{
		for (int index = 1; index <= bindCount; index++)
		{
			switch (types[index])
			{
				case 1:
					program.x(index);
					break;
				case 2:
					program.P(index, longs[index]);
					break;
				case 3:
					program.z(index, doubles[index]);
					break;
				case 4:
					program.t(index, strings[index]);
					break;
				case 5:
					program.W(index, blobs[index]);
					break;
			}
		}
	}

	@Override
	public String c()
	{
		return sql;
	}

	public void init(String sql, int numBindArgs)
	{
		this.sql = sql;
		bindCount = numBindArgs;
	}

	@Override
	public void t(int index, String value)
	{
		types[index] = 4;
		strings[index] = value;
	}

	@Override
	public void z(int index, double value)
	{
		types[index] = 3;
		doubles[index] = value;
	}

	@Override
	public void close()
	{
		// Do nothing
	}

	@Override
	public void x(int index)
	{
		types[index] = 1;
	}
}
