/*
 * Keeps one stake amount per play type, in the order the types are given, and adds, sums, copies
 * and zeroes those amounts.
 */
package com.talrara.androidapp.game;

public class StakePool
{
	public final static class Stake
	{
		public int amount = 0;
		public byte playType;
	}

	public Stake[] stakes;
	public int playTypeNum;

	public StakePool(byte[] playTypes)
	{
		playTypeNum = playTypes.length;
		stakes = new Stake[playTypeNum];
		for (int i = 0; i < playTypeNum; i++)
		{
			stakes[i] = new Stake();
			stakes[i].playType = playTypes[i];
		}
	}

	public StakePool(byte[] playTypes, int[] amounts)
	{
		this(playTypes);

		for (int i = 0; i < playTypeNum; i++)
		{
			// Amounts are added onto zero stakes; with a duplicate play type, both amounts go to
			// its first entry.
			addStakeByType(playTypes[i], amounts[i]);
		}
	}
	
	public void clean()
	{
		for (Stake s : stakes)
		{
			s.amount = 0;
		}
	}
	
	public void copy(StakePool pool)
	{
		for (int i = 0; i < stakes.length; i++)
		{
			// Copies by position, so pool needs at least as many stakes, in the same type order.
			stakes[i].amount = pool.stakes[i].amount;
		}
	}
	
	public int getTotal()
	{
		int sumAmount = 0;
		for (Stake s : stakes)
		{
			sumAmount = sumAmount + s.amount;
		}
		return sumAmount;
	}

	public int getStakeAmountByType(byte type)
	{
		// Returns 0 when no stake has the type.
		int stakeAmount = 0;
		for (Stake s : stakes)
		{
			if (s.playType == type)
			{
				stakeAmount = s.amount;
				break;
			}
		}
		return stakeAmount;
	}

	public void addStakeByType(byte type, int amount)
	{
		// An amount for an unknown type is dropped.
		for (Stake s : stakes)
		{
			if (s.playType == type)
			{
				s.amount = s.amount + amount;
				break;
			}
		}
	}
}
