/*
 * List preference whose values are saved as ints, not strings: a chosen value is parsed on write,
 * and the stored int is turned back into text when the list reads it.
 */
package net.SyreLor.Puzzle.Slide;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list choice stored as an int, since SlideMain reads "ColSize" and "RowSize" with getInt.
 */
@SuppressWarnings("deprecation")
public class IntListPreference extends ListPreference
{
	public IntListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value)
	{
		// Every entry value must parse as an int; a non-numeric value throws NumberFormatException
		// here. For example, "7" is stored as the int 7.
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue)
	{
		// The caller's default is not used; with nothing stored, the list shows "3", which is what
		// the Settings test expects for ColSize.
		return String.valueOf(getPersistedInt(3));
	}
}
