/*
 * Holds one slot's SoundPool sound id and last stream id, where -1 means unset.
 */
package com.fennetia.wall;

class SoundSlot {
	public int	soundId		= -1;
	public int	streamId	= -1;

	public SoundSlot() {}
}
