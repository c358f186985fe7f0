/*
 * Plays an effect whose sprite and frame table come from EffectCache. If the effect is not cached
 * yet, the constructor sends its id through PacketSender, and each advance call checks the cache
 * again until load can run; draw does nothing before that.
 */
package unnamed;

public class AnimatedIcon
{
	public AnimatedIcon(short id)
	{
		this.id = id;
		if (EffectCache.containsEffect(id))
		{
			this.load(id);
			return;
		}
		else
		{
			PacketSender.getInstance().sendShortFlush(id);
			return;
		}
	}

	private void load(short effectId)
	{
		this.sprite = EffectCache.getImage(effectId);
		this.animation = EffectCache.getSound(effectId);
		this.ready = true;
	}


	public short getId()
	{
		return this.id;
	}

	public void draw(Painter g, int x, int y, int anchor)
	{
		if (ready)
			ItemDrawUtil.drawItems(g, animation, sprite, frameIndex, x, y, anchor);
	}

	public void advance()
	{
		if (ready)
		{
			this.frameIndex++;
			// Frames wrap after the last entry of the table's shortValues, so 4 entries give 0, 1,
			// 2, 3, 0.
			if (this.frameIndex >= this.animation.shortValues.length)
				this.frameIndex = 0;

			return;
		}
		if (EffectCache.containsEffect(id))
			this.load(id);
	}

	private Image sprite;
	private short id;
	private ItemTable animation;
	private int frameIndex;
	private boolean ready;
}
