/*
 * Draws one tile of an image, either from a vertical strip of equal tiles or from rotated copies
 * of a single image. The strip constructor counts tiles as image height over tile height. The
 * rotation constructor splits 360 degrees into count steps and pre-renders only the steps that are
 * not right angles, because drawTile produces those with transforms. drawTile chooses the path
 * from the rotating flag and ignores out-of-range indices.
 */
package unnamed;

public final class SpriteSheet {
	
	public int count; // so tile
	private boolean rotating; 
	
	private int tileWidth; // chieu rong 1 tile
	private int tileHeight; // chieu cao 1 tile
	private Image image; // hinh
	private Image frames[];
	
	public SpriteSheet(Image image, int w, int h) {
		
		this.image = image;
		tileWidth = w;
		tileHeight = h;
		
		count = image.getHeight() / tileHeight; 
		
		rotating = false;
	}
	
	/**
	 * cut from image to sprite
	 * @param image: hinh
	 * @param count: so tile can cat
	 */
	public SpriteSheet(Image image, int count) {
		
		this.image = image;
		tileWidth = image.getWidth();
		tileHeight = image.getHeight();
		
		this.count = count;

		frames = new Image[count];		
		rotating = true;
		
		// With count 8 the steps are 45 degrees; slots for 90, 180 and 270 stay null, and so does
		// slot 0, because the loop starts at 1.
		int rn = 360 / count;
		
		for (int i = 1; i < this.count; i ++) {
			int deg = i * rn;
			
			if (deg == 0 || deg == 90 || deg == 180 || deg == 270)
				continue;
			
			frames[i] = GameCanvas.drawRotated(image, deg, null, -1, -1, false); 
		} 
	}
	
	public final void drawTile(int i, int x, int y, int trans, int anchor, Painter g) {
		
		if (!rotating) {
			
			if (i < 0 || i >= count)
				return;
			
			GameUtil.drawClipped(g, image, 0, i * tileHeight, tileWidth, tileHeight, trans, x, y, anchor);
		} else {		
			
			if (i < 0 || i >= count)
				return;
			
			// Uses the same step as the constructor, so the right-angle cases here line up with
			// the null slots in frames.
			int deg = i * (360 / count);
			
			// draw by image
			if (deg == 0) {
				// Angle 0 draws the source image itself with anchor 3, ignoring the given trans
				// and anchor.
				g.drawTexture(image, x, y, 3);
				return;
			} else if (deg == 90) {
				GameUtil.drawClipped(g, image, 0, 0, tileWidth, tileHeight, 5, x, y, anchor);				
				return;
			} else if (deg == 270) {
				GameUtil.drawClipped(g, image, 0, 0, tileWidth, tileHeight, 6, x, y, anchor);				
				return;
			} else if (deg == 180) {
				GameUtil.drawClipped(g, image, 0, 0, tileWidth, tileHeight, 3, x, y, anchor);				
				return;
			}
			
			GameUtil.drawClipped(g, frames[i], 0, 0, tileWidth, tileHeight, trans, x, y, anchor);
		}
		
	}

	public void drawStrip(Painter g,int colIndex,int x,int y,int x2,int y2,int lockIndex,int count){
			// Frames here are squares as wide as the image, stacked downward; frame
			// lockIndex*count+colIndex is drawn, so lockIndex 2, count 4 and colIndex 1 picks
			// frame 9 at y = 9 times the width.
			GameUtil.drawClipped(g,image,0,image.getWidth()*((lockIndex*count)+colIndex),image.getWidth(),image.getWidth(),0,x,y,3);
		}
}
