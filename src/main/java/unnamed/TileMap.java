/*
 * Fixed-size grid of tile values drawn from a tile-sheet image, where positive values are 1-based
 * tile numbers, 0 is empty and negative values look up a tile in extraTileIds. Extra tiles are
 * allocated with addExtraTile, which returns the negative id to store in cells. Cells are written
 * with setTile or fillTiles and painted by render row by row. Mutating methods and render
 * synchronize on this object.
 */
package unnamed;

import java.lang.reflect.Array;

public class TileMap extends Widget {

	Image tileSet;

	/**
	 * Grid dimensions are fixed for the map's life; only tile size and image can change.
	 */
	private final int cols;

	private final int rows;

	private int tileWidth;

	private int tileHeight;

	/**
	 * Number of tiles in the sheet; valid cell values go up to and including it.
	 */
	private int tileCount;

	/**
	 * tiles[y][x]
	 *
	 * If (n > 0), it is an actual tile index.  If this is zero, the cell is empty and nothing is painted over it.
	 *
	 * If (n < 0), refers to a virtual tile, i.e. a tile not present in tileSet, and the actual value can be determined
	 * using (-n - 1) as index to extraTileIds; the actual tile in tileSet is determined using this value as usual.
	 */
	private int[][] tiles;

	int[] extraTileIds;

	/**
	 * Number of used slots in extraTileIds; cell value -n is valid only for n <= extraCount.
	 */
	int extraCount;

	public TileMap(int columns, int rows, Image image, int tileWidth, int tileHeight) {
		super(0, 0, columns * tileWidth, rows * tileHeight, true); 
		image.getClass();  // throws NullPointerException if image is null

		if ((columns <= 0) || (rows <= 0) || (tileHeight <= 0) || (tileWidth <= 0)) {
			throw new IllegalArgumentException();
		}
		if ((image.getWidth() % tileWidth != 0) || (image.getHeight() % tileHeight != 0)) {
			throw new IllegalArgumentException();
		}

		this.tileSet = image;
		this.cols = columns;
		this.rows = rows;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		// E.g. a 64×32 sheet with 16×16 tiles holds 4 × 2 = 8 tiles.
		tileCount = (tileSet.getWidth() / tileWidth) * (tileSet.getHeight() / tileHeight);

		int[] dimensions = {rows, columns};
		// Allocates an int array of rows by columns, zero-filled, so every cell starts empty.
		tiles = (int[][]) Array.newInstance(int.class, dimensions);
		extraTileIds = new int[5];
		extraCount = 0;
	}

	@Override
	public final void render(Painter g) {

		synchronized (this) {

			if (!isVisible()) {
				return;
			}

			int x = getX();
			int y = getY();
			int width = getCols();
			int height = getRows();
			int tw = getTileWidth();
			int th = getTileHeight();

			int x1 = g.getClipLeft();
			int y1 = g.getClipX();
			int x2 = x1 + g.getClipWidth();
			int y2 = y1 + g.getClipHeight();

			int columns = tileSet.getWidth() / tw;
			int rows = tileSet.getHeight() / th;

			int saveX = x;
			for (int rowIdx = 0; rowIdx < height; y += th, rowIdx++) {
				x = saveX;
				for (int colIdx = 0; colIdx < width; x += tw, colIdx++) {

					int tile = getTile(colIdx, rowIdx);
					if (tile < 0) {
						tile = getExtraTile(tile);
					}

					// Tile numbers are 1-based: with 4 columns in the sheet, tile 6 becomes index
					// 5, giving source column 1 and row 1.
					if (tile != 0) {
						tile--;
						int sx = (tile % columns) * tw;
						int sy = (tile / columns) * th;
						g.drawRegion(tileSet, sx, sy, tw, th, 0, x, y, 20);
					}

				}
			}

		}

	}

	/**
	 * Accepts 0 to tileCount, grows the array by 6 when full, and returns -extraCount, so the
	 * first extra tile is -1 and the second is -2.
	 */
	public int addExtraTile(int tileIndex) {
		synchronized (this) {

			if ((tileIndex < 0) || (tileIndex > tileCount)) {
				throw new IndexOutOfBoundsException();
			}

			if (extraCount == extraTileIds.length) {
				int[] oldTileIds = extraTileIds;
				extraTileIds = new int[extraCount + 6];
				System.arraycopy(oldTileIds, 0, extraTileIds, 0, extraCount);
			}
			extraTileIds[extraCount] = tileIndex;
			extraCount++;

			return -extraCount;

		}
	}

	public void fillTiles(int leftCol, int topRow, int tileColumns, int tileRows, int value) {
		synchronized (this) {
			if (tileColumns < 0 || tileRows < 0) {
				throw new IllegalArgumentException();
			}
			if ((topRow < 0) || (leftCol < 0) || (tileColumns + leftCol > this.cols) || (tileRows + topRow > this.rows)) {
				throw new IndexOutOfBoundsException();
			}

			// value must lie in -extraCount to tileCount: with extraCount 2, -2 passes, but -3
			// gives 2 >= 2 and is rejected.
			if ((-value - 1 >= extraCount) || (value > tileCount)) {
				throw new IndexOutOfBoundsException();
			}

			for (int j = topRow; j < topRow + tileRows; j++) {
				for (int i = leftCol; i < leftCol + tileColumns; i++) {
					tiles[j][i] = value;
				}
			}
		}
	}

	/**
	 * Maps id -1 to slot 0, -2 to slot 1, and so on; a positive or zero id maps below 0 and
	 * throws.
	 */
	public int getExtraTile(int index) {
		synchronized (this) {
			index = -index - 1;
			if ((index < 0) || (index >= extraCount)) {
				throw new IndexOutOfBoundsException();
			}
			return extraTileIds[index];
		}
	}

	/**
	 * Reads without locking or range checks beyond the array's own.
	 */
	public int getTile(int col, int row) {
		return tiles[row][col];
	}

	public final int getTileHeight() {
		return tileHeight;
	}

	public final int getTileWidth() {
		return tileWidth;
	}

	public final int getCols() {
		return cols;
	}

	public final int getRows() {
		return rows;
	}

	/**
	 * Repoints an existing extra id, so every cell holding that id draws the new tile on the next
	 * render.
	 */
	public void setExtraTile(int index, int tileIndex) {
		synchronized (this) {
			index = -index - 1;

			if ((index < 0) || (index >= extraCount)) {
				throw new IndexOutOfBoundsException();
			}

			if ((tileIndex < 0) || (tileIndex > tileCount)) {
				throw new IndexOutOfBoundsException();
			}

			extraTileIds[index] = tileIndex;
		}
	}

	//throws IndexOutOfBoundsException
	public void setTile(int col, int row, int value) {
		synchronized (this) {
			if ((-value - 1 >= extraCount) || (value > tileCount)) {
				throw new IndexOutOfBoundsException();
			}
			tiles[row][col] = value;
		}
	}

	public void setTileSet(Image newTileSet, int tileWidth, int tileHeight) {
		synchronized (this) {

			if (newTileSet == null) {
				throw new NullPointerException();
			}
			if (tileHeight <= 0 || tileWidth <= 0) {
				throw new IllegalArgumentException();
			}
			if ((newTileSet.getWidth() % tileWidth != 0) || (newTileSet.getHeight() % tileHeight != 0)) {
				throw new IllegalArgumentException();
			}

			// Uses the tile size passed to this call.
			int newTileCount = (newTileSet.getWidth() / tileWidth) * (newTileSet.getHeight() / tileHeight);

			setSize(cols * tileWidth, rows * tileHeight);

			this.tileSet = newTileSet;
			this.tileWidth = tileWidth;
			this.tileHeight = tileHeight;
			// With fewer tiles than before, old cell values and extra ids may point past the new
			// sheet, so all extra tiles are discarded and every cell is cleared to 0; a sheet with
			// as many or more tiles keeps the grid.
			if (newTileCount < tileCount) {
				tileCount = newTileCount;
				extraTileIds = new int[5];
				extraCount = 0;
				// Value 0 passes fillTiles' check even with extraCount now 0, since -0 - 1 = -1 is
				// below 0.
				fillTiles(0, 0, getCols(), getRows(), 0);
			} else {
				tileCount = newTileCount;
			}
		}
	}
}
