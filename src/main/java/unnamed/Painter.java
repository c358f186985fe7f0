/*
 * Keeps drawing state (color, translation, clip rectangle, text style) and turns each draw call
 * into a command object given the current color and translation by value, so later state changes
 * leave made commands alone. submit renders a command at once on the main thread, queues it when
 * the painter is deferred, or posts it to the main thread otherwise. Queued commands are drained
 * by flushPending, which scheduleFlush posts through GameApp. runCommand wraps each render in a
 * scissor taken from clipRect when scissorEnabled is set.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Painter {
	protected Image font;
	/**
	 * Components in 0..1; setColor, setRgb and setGray each reset alpha to 1.
	 */
	protected float red = 0f, green = 0f, blue = 0f, alpha = 1f;
	/**
	 * Absolute translation including baseX/baseY; getTranslatedX/Y report it relative to the base.
	 */
	protected int translateX = 0, translateY = 0;
	/**
	 * Screen origin read from ScreenManager when the painter is created.
	 */
	protected int baseX = ScreenManager.offsetX, baseY = ScreenManager.offsetY;
	/**
	 * Recomputed as translateX != 0 || translateY != 0 after every translation change and handed
	 * to commands with it.
	 */
	protected boolean hasTranslation = false;
    protected boolean scissorEnabled = false;
    /**
     * Stored in absolute coordinates, translation included; applied only while scissorEnabled is
     * set.
     */
    protected Rectangle clipRect = new Rectangle();
    protected int strokeStyle = 0;
    protected FontHolder textStyle = FontHolder.getDefault();
    /**
     * A concurrent queue, as commands may be offered from a worker thread while the main thread
     * drains it.
     */
    protected final Queue<Renderable2> pendingCommands = new ConcurrentLinkedQueue<>();
    /**
     * Fixed at construction; when true every command is queued, even one submitted on the main
     * thread.
     */
    protected boolean deferred;
    protected SpriteBatch batch;
    protected ShapeRenderer shapeRenderer;
    
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 4;
    public static final int FLAG_4 = 8;
    public static final int FLAG_5 = 16;
    public static final int FLAG_6 = 32;
    public static final int FLAG_7 = 64;
    
    /**
     * The only two values setStrokeStyle accepts.
     */
    public static final int STROKE_FILL = 0;
    public static final int STROKE_LINE = 1;
    
    public static final int CODE_0 = 0;
    public static final int CODE_5 = 5;
    public static final int CODE_3 = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_2 = 2;
    public static final int CODE_7 = 7;
    public static final int CODE_1 = 1;
    public static final int CODE_4 = 4;

	public Painter(SpriteBatch batch, ShapeRenderer shapeRenderer) {
		this.batch = batch;
		this.shapeRenderer = shapeRenderer;
		// Commands are queued when the painter is not created on the main thread
		deferred = !GameApp.isMainThread();
		// Starting at the screen origin makes getTranslatedX/Y read 0.
		translateX = baseX;
		translateY = baseY;
		hasTranslation = (translateX != 0 || translateY != 0);
	}

	/**
	 * Returns the image's height, or 0 for null.
	 */
	public static int ascentOf(Image image) {
		if (image == null) {
			return 0;
		}

		return image.getHeight();
	}

	/**
	 * Returns the image's width, or 0 for null.
	 */
	public static int descentOf(Image image) {
		if (image == null) {
			return 0;
		}

		return image.getWidth();
	}

    private void runDeferred(Renderable2 command) {
    	runCommand(command);
    }

	public int getClipX() {
		// The clip's y relative to the screen origin; GuardedBuffer adds getClipHeight to this to
		// find the clip's bottom.
		return (int)clipRect.y - baseY;
	}

	public int getArgbColor() {
		// Rounds each component. Example: alpha 1, red 1, green 0.5, blue 0 gives 0xFFFF8000, a
		// negative int because the alpha byte sets the sign bit.
		return (Math.round(alpha * 255f) << 24)
				| (Math.round(red * 255f) << 16)
				| (Math.round(green * 255f) << 8)
				| Math.round(blue * 255f);
	}

	public FontHolder getTextStyle() {
		return textStyle;
	}

	public int getTranslatedX() {
		return translateX - baseX;
	}

	public int getTranslatedY() {
		return translateY - baseY;
	}

	public void setClipRect(int x, int y, int width, int height, boolean scissor, int baseX, int baseY, boolean hasOffset) {
        // Sizes of 0 or less become 1. Callers pass the current translation as baseX/baseY, so the
        // stored clip is absolute.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }
        
        if (hasOffset) {
            x += baseX;
            y += baseY;
        }
        
        clipRect.set(x, y, width, height);
        this.scissorEnabled = scissor;
    }

	public int getClipHeight() {
		return (int)clipRect.height;
	}

	public int getClipWidth() {
		return (int)clipRect.width;
	}

	public void flushPending() {
        // Drains in order; the null check covers a poll that finds the queue empty.
        while (!pendingCommands.isEmpty()) {
            Renderable2 command = pendingCommands.poll();
            if (command != null) {
                runCommand(command);
            }
        }
    }

	public int getClipLeft() {
		// Example: baseX 10 and translate(5, 0) give translateX 15; setClip(2, ...) stores x 17,
		// and this returns 7, measured from the screen origin, not from the translation.
		return (int)clipRect.x - baseX;
	}

	public void resetTranslation() {
        // Drops every translate call and returns to the screen origin.
        translateX = baseX;
        translateY = baseY;
        hasTranslation = (translateX != 0 || translateY != 0);
    }

	public void scheduleFlush() {
        // Posts flushPending only when something is queued.
        if (!pendingCommands.isEmpty()) {
            GameApp.postOnce(0, this::flushPending);
        }
    }

	public void fillRect(int x, int y, int width, int height) {
        // A deferred painter queues the clip change as a DeferredRect carrying the translation, so
        // it takes effect in order with the draw commands queued around it.
        if (deferred) {
            DeferredRect job = new DeferredRect(this, x, y, width, height, true, translateX, translateY, hasTranslation);
            pendingCommands.offer(job);
            scheduleFlush();
            return;
        }
        
        setClipRect(x, y, width, height, true, translateX, translateY, hasTranslation);
    }

	/** The MIDP name for what fillRect does here: sets the clip rectangle. */
	public void setClip(int x, int y, int width, int height) {
		fillRect(x, y, width, height);
	}

	public void setColor(int color) {
        // The top byte is ignored and alpha is 1. Example: 0x336699 gives red 0x33 / 255 = 0.2.
        red = ((color >> 16) & 0xFF) / 255.0f;
        green = ((color >> 8) & 0xFF) / 255.0f;
        blue = (color & 0xFF) / 255.0f;
        alpha = 1.0f;
    }

	public void setRgb(int nR, int nG, int nB) {
    	this.red = nR / 255f;
        this.green = nG / 255f;
        this.blue = nB / 255f;
        this.alpha = 1f;
    }

	public void setTextStyle(FontHolder style) {
        // A null style is ignored and the previous style stays.
        if (style != null) {
            textStyle = style;
        }
    }

	public void setGray(int gray) {
        setRgb(gray, gray, gray);
    }

	public void setStrokeStyle(int aStyle) {
        if (aStyle == STROKE_FILL || aStyle == STROKE_LINE) {
            strokeStyle = aStyle;
        } else {
            throw new IllegalArgumentException("Invalid stroke style");
        }
    }

	public void translate(int dx, int dy) {
        // Adds to the current translation, so calls accumulate until resetTranslation.
        translateX += dx;
        translateY += dy;
        hasTranslation = (translateX != 0 || translateY != 0);
    }

	public void enableScissor() {
		try {
			// Projects clipRect through the camera and the batch's transform into screen pixels
			// and pushes it; a failure is printed and drawing goes on without this scissor.
			Rectangle scissor = new Rectangle();
			ScissorStack.calculateScissors(
				GameApp.instance.camera,
				batch.getTransformMatrix(), 
				clipRect, 
				scissor
			);
			ScissorStack.pushScissors(scissor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawRect(int x, int y, int width, int height) {
		// Forwards to fillRect, so, like setClip, it sets the clip rectangle.
		fillRect(x, y, width, height);
	}

	public void drawCopyArea(int srcX, int srcY, int width, int height, int destX, int destY, int anchor) {
        CopyAreaEffect command = new CopyAreaEffect(srcX, srcY, width, height, destX, destY, anchor, translateX, translateY, hasTranslation);
        submit(command);
    }

	public void drawRotatingArc(int cx, int cy, int innerRadius, int outerRadius, int startAngle, int sweepAngle) {
        RotatingArc command = new RotatingArc(cx, cy, innerRadius, outerRadius, startAngle, sweepAngle, red, green, blue, alpha, translateX, translateY, hasTranslation);
        submit(command);
    }

	public void drawChar(char ch, int x, int y, int anchor) {
        // Wraps the character in a String and goes through drawText.
        drawText(String.valueOf(ch), x, y, anchor);
    }

	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
        // Builds a String from the slice; a bad offset or length throws here.
        drawText(new String(data, offset, length), x, y, anchor);
    }

	public void drawTexture(Image image, int x, int y, int anchor) {
		AlignedSprite service = new AlignedSprite(image, x, y, anchor, translateX, translateY, hasTranslation);
		submit(service);
	}

	public void drawFilledRect(int x, int y, int width, int height) {
		FilledRectCommand filledRect = new FilledRectCommand(x, y, width, height, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(filledRect);
	}

	public void drawPixels(int[] pixels, int off, int scanlength, int x, int y, int width, int height, boolean skipAlpha) {
		PixelsCommand command = new PixelsCommand(pixels, off, scanlength, x, y, width, height, skipAlpha, translateX, translateY, hasTranslation);
		submit(command);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		LineCommand command = new LineCommand(x1, y1, x2, y2, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(command);
	}

	public void drawRegion(Image image, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int destX, int destY, int anchor) {
		RotatedSprite command = new RotatedSprite(image, srcX, srcY, srcWidth, srcHeight, transform, destX, destY, anchor, translateX, translateY, hasTranslation);
		submit(command);
	}

	public void drawRoundRectBorder(int x, int y, int width, int height, int lw, int lh) {
		RoundedFrame command = new RoundedFrame(x, y, width, height, lw, lh, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(command);
	}

	/**
     * Draws a text label at the given coordinates, applying the active style and color.
     */
	public void drawText(String text, int x, int y, int anchor) {
        TextLabel label = new TextLabel(text, x, y, anchor, textStyle, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(label);
    }

	public void drawTextRange(String text, int offset, int length, int x, int y, int anchor) {
        // substring throws on an out-of-range offset or length.
        drawText(text.substring(offset, offset + length), x, y, anchor);
    }

	public void disableScissor() {
		try {
            // The batch is flushed first so sprites batched under the scissor are drawn before it
            // is popped; popping happens only when the stack has an entry.
            if(batch != null) {
                batch.flush();
            }
			if(ScissorStack.peekScissors() != null) {
				ScissorStack.popScissors();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void submit(Renderable2 command) {
        // Deferred painters always queue. Otherwise a main-thread call renders now, and another
        // thread posts this one command instead of using the queue.
        if (deferred) {
            pendingCommands.offer(command);
            scheduleFlush();
        } else if (GameApp.isMainThread()) {
            runCommand(command);
        } else {
            GameApp.postOnce(0, () -> runDeferred(command));
        }
    }

	/**
	 * The scissor is pushed and popped around each command. The scissor is popped even when
	 * render throws.
	 */
	public void runCommand(Renderable2 command) {
        // Exceptions from the scissor or the render are printed and swallowed, so flushPending
        // keeps draining after a failing command.
        try {
            if(scissorEnabled) {
            	enableScissor();
            }
            
            try {
                command.render(batch, shapeRenderer, GameApp.instance.camera);
            } finally {
                if(scissorEnabled) {
                	disableScissor();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public void drawCircle(int x, int y, int startAngle, int sweepAngle, int diameter) {
		PieSlice arc = new PieSlice(x, y, startAngle, sweepAngle, diameter, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(arc);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		FanArcActor sector = new FanArcActor(x, y, width, height, startAngle, arcAngle, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(sector);
	}

	public void drawOval(int x, int y, int width, int height) {
		OvalCommand command = new OvalCommand(x, y, width, height, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(command);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		RoundedBox command = new RoundedBox(x, y, width, height, arcWidth, arcHeight, red, green, blue, alpha, translateX, translateY, hasTranslation);
		submit(command);
	}

	public Painter() {
		// Always deferred, even on the main thread. Field initializers have already copied
		// ScreenManager's offsets into baseX/baseY; the lines below replace them with 0, and
		// translateX/translateY stay 0.
		deferred = true;
		// An off-screen painter draws from the image's corner, so it has no screen origin.
		baseX = 0;
		baseY = 0;
	}
}
