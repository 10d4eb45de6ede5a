package com.lorvirio.Model;

/**
 * One field of the memory pairs grid: the picture it hides (-1 until one is dealt), whether it is
 * turned face up and whether its pair has been found.
 */
public class PuzzleField {
	private int data = -1;
	private boolean flip, check;

	public int getData()
	{
		return data;
	}

	public void setData(int data)
	{
		this.data = data;
	}

	public boolean isFlip()
	{
		return flip;
	}

	public void setFlip(boolean flip)
	{
		this.flip = flip;
	}

	public boolean isCheck()
	{
		return check;
	}

	public void setCheck(boolean check)
	{
		this.check = check;
	}
}
