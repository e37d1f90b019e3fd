/*
 * Holds a grid of letter tiles indexed by column and row, plus an optional combo frame and blocker
 * crates, and runs the board side of the game. Touch events build an ordered selection of adjacent
 * tiles, which callers read as letters and then either clear or remove. Removal collapses each
 * column, and fillBoard tops the columns up with random letters placed above the screen. Grid
 * slots change at once while pixel bounds lag behind, so animateFall must be called each frame to
 * slide tiles, frame and crates down to their floors until isSettled turns true. Letters, combo
 * cell and blockers are written to Properties by toProperties or saveTo and read by the Properties
 * constructor.
 */
package zalravik.words_falling;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import zalravik.words_falling.effects.ParticleEmitter;
import zalravik.words_falling.game.ScreenLayout;
import zalravik.words_falling.util.ItemPool;
import zalravik.words_falling.util.LetterIndex;
import zalravik.words_falling.util.PointPool;
import zalravik.words_falling.util.RandomUtil;
import zalravik.words_falling.util.RectPool;
import zalravik.words_falling.util.VectorMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class keeps track of the word square board, and implements most of the
 * game mechanics.
 */
public class WordBoard {

    /**
     * Float copy of pi so the arrow angle arithmetic stays in float.
     */
    private static final float PI = (float) Math.PI;

    /**
     * Receives particle effects for removed tiles, burst crates and the combo frame. It must be
     * set through setListener before removeSelected, refillBottomRow, reset or any call that
     * clears an existing combo or crates, since those call it with no null check.
     */
    protected ParticleEmitter listener;

    protected int columns, rows;
    /**
     * Grid indexed [column][row], with row 0 at the top; null slots are gaps that collapseColumns
     * moves to the top of each column.
     */
    protected Tile[][] tiles;
    /** 1 while tapping, 0 once a swipe moved across tiles. */
    protected int touchMode;
    /**
     * Cells of the current word in the order they were picked, as pooled Points; each listed cell
     * has its tile's selected flag set.
     */
    protected List selection;
    /**
     * Derived in the constructors from ScreenLayout.boardWidth; for a 480-pixel board with 6
     * columns, cellSize is 80, halfCell 40 and arrowSize 26.
     */
    protected int cellSize, halfCell, arrowSize;
    /**
     * A swiped touch must land within this many pixels of a tile center to select it; 3 * 40 / 4
     * gives 30 pixels for 40-pixel half cells.
     */
    protected float maxSnapDistance;
    /**
     * Parallel lists: the crate at index i sits on cell blockerPoints[i] and is drawn and animated
     * in blockerRects[i], so both must be added and removed together.
     */
    protected List blockerPoints;
    protected List blockerRects;
    /**
     * False while any tile, the combo frame or a crate still has room to fall; only animateFall
     * sets it true.
     */
    protected boolean settled;
    /**
     * Cleared by removeSelected and set again by fillBoard, so it stays false while gaps wait to
     * be filled.
     */
    protected boolean active;
    /**
     * Cell that carries the combo bonus, or null when there is none.
     */
    protected Point comboPoint;
    /**
     * Pixel frame for the combo marker; it falls on its own in animateFall rather than following a
     * tile.
     */
    protected Rect comboRect = new Rect();
    protected int comboLevel;
    /**
     * Scratch objects reused by touch handling and arrow drawing so no object is allocated per
     * event or frame.
     */
    protected PointF touchPoint = new PointF();
    protected PointF arrowPoint = new PointF();
    protected PointF centerPoint = new PointF();
    protected Rect tempRect = new Rect();
    /**
     * Set when a swipe over at least two tiles ends with auto-submission on, or by setSwipeDone;
     * cleared by clearSelection and removeSelected.
     */
    protected boolean swipeDone;

    /**
     * Creates a new empty board, to be filled later.
     * 
     * @param columns
     *            number of columns
     * @param rows
     *            number of rows
     */
    public WordBoard(int columns, int rows) {
        // Leaves every slot empty and the board inactive; fillBoard must populate it before saveTo
        // or toProperties, which read every tile's letter.
        this.columns = columns;
        this.rows = rows;
        this.cellSize = ScreenLayout.boardWidth / columns;
        this.halfCell = this.cellSize / 2;
        this.arrowSize = this.cellSize / 3;
        this.maxSnapDistance = 3f * halfCell / 4f;
        tiles = new Tile[columns][rows];
        for (int x = 0; x < columns; x++)
            for (int y = 0; y < rows; y++)
                tiles[x][y] = null;
        this.touchMode = 1;
        this.settled = false;
        this.active = false;
        this.swipeDone = false;
        selection = new ArrayList();
        blockerPoints = new ArrayList();
        blockerRects = new ArrayList();
    }

    /**
     * Creates a new instance from the values set in the property map; will be
     * active and unsettled and have all tiles positioned above the screen.
     * 
     * @param template
     *            the stored board values
     */
    public WordBoard(Properties template) {
        // Every key read here must be present and well formed; Integer.parseInt throws
        // NumberFormatException on a missing or bad value, and a missing letter fails at charAt.
        this.columns = Integer.parseInt(template.getProperty("width"));
        this.rows = Integer.parseInt(template.getProperty("height"));
        this.cellSize = ScreenLayout.boardWidth / columns;
        this.halfCell = this.cellSize / 2;
        this.arrowSize = this.cellSize / 3;
        this.maxSnapDistance = 3f * halfCell / 4f;
        tiles = new Tile[columns][rows];
        for (int x = 0; x < columns; x++)
            for (int y = 0; y < rows; y++) {
                tiles[x][y] = new Tile();

                tiles[x][y].letter = template.getProperty("letters[" + x + "][" + y +
                        "]").charAt(0);

                // Tiles start above the screen, each column half a cell higher than the one to its
                // left and each row a cell higher than the one below; with halfCell 40, cellSize
                // 80, topMargin 100 and 8 rows, tile (2,7) gets center y -10 - 100 - 80 - 0 = -190
                // and (2,6) gets -270.
                int cx = x * cellSize + halfCell;
                int cy = -10 - ScreenLayout.topMargin -
                        (x * halfCell) - (rows - y - 1) * cellSize;
                tiles[x][y].bounds.set(cx - halfCell, cy - halfCell, cx +
                        halfCell, cy + halfCell);
            }
        // comboLevel is required; combo coordinates are read only when it is positive.
        this.comboLevel = Integer.parseInt(template
                .getProperty("comboLevel"));

        if (comboLevel > 0) {
            int comboX = Integer.parseInt(template.getProperty("comboBonusCoordinates.x"));
            int comboY = Integer.parseInt(template.getProperty("comboBonusCoordinates.y"));
            this.comboPoint = new Point(comboX, comboY);
            // When the combo tile still sits above the top margin, the frame copies its bounds so
            // both fall together; otherwise the frame gets the same above-screen spot the tile
            // formula gives.
            if (tiles[comboX][comboY] != null &&
                    (tiles[comboX][comboY].bounds.bottom < ScreenLayout.topMargin))
                comboRect.set(tiles[comboX][comboY].bounds);
            else {
                // position above screen and hope for the best
                int cx = comboX * cellSize + halfCell;
                int cy = -10 - ScreenLayout.topMargin -
                        (comboX * halfCell) - (rows - comboY - 1) * cellSize;
                comboRect.set(cx - halfCell, cy - halfCell, cx + halfCell, cy +
                        halfCell);
            }
        }
        // Loaded boards start active but unsettled, so animateFall drops everything into place.
        this.touchMode = 1;
        this.settled = false;
        this.active = true;
        this.swipeDone = false;
        selection = new ArrayList();
        blockerPoints = new ArrayList();
        blockerRects = new ArrayList();
        int blockerCount = Integer.parseInt(template
                .getProperty("blockerCoordinatesList.size"));
        // Crates are rebuilt from indexed x/y keys using pooled Point and Rect objects. Like the
        // tiles, they are placed above the screen and then fall onto their cells.
        for (int i = 0; i < blockerCount; i++) {
            int blockerX = Integer.parseInt(template
                    .getProperty("blockerCoordinatesList[" + i + "].x"));
            int blockerY = Integer.parseInt(template
                    .getProperty("blockerCoordinatesList[" + i + "].y"));
            Point point = PointPool.obtain();
            Rect rect = RectPool.obtain();
            point.set(blockerX, blockerY);
            int cx = blockerX * cellSize + halfCell;
            int cy = -10 - ScreenLayout.topMargin -
                    (blockerX * halfCell) - (rows - blockerY - 1) * cellSize;
            rect.set(cx - halfCell, cy - halfCell, cx + halfCell, cy +
                    halfCell);
            blockerPoints.add(point);
            blockerRects.add(rect);
        }
    }

    /**
     * Tries adding the touched tile to the current selection; touching an
     * already selected tile deselects all tiles selected after it instead.
     * Returns true if the tile was added.
     * 
     * @param event
     *            the touch event
     * @param point
     *            the touched cell
     */
    private boolean tryAddToSelection(MotionEvent event, Point point) {
        boolean result = false;

        // do nothing if the current last selection is re-touched.
        Point lastSelected = findLastSelected();
        // Re-touching the last picked cell does nothing, so MOVE events within one tile have no
        // effect; with an empty selection lastSelected is null and equals returns false.
        if (point.equals(lastSelected))
            return result;

        // cannot touch blockers
        int blockerIndex;
        // Cells under a crate can never be picked.
        for (blockerIndex = 0; blockerIndex < blockerPoints.size(); blockerIndex++)
            if (point.equals(blockerPoints.get(blockerIndex)))
                return result;

        // while swiping, reject unless the touch is reasonably close to the
        // center of the tile
        if (touchMode == 0) {
            // Only while swiping: tile bounds are in screen pixels, so the raw touch is compared
            // with the tile center. With maxSnapDistance 30, a finger clipping the corner of a
            // diagonal neighbour is ignored until it nears that tile's middle.
            Rect rect = tiles[point.x][point.y].bounds;
            centerPoint.set(rect.exactCenterX(), rect.exactCenterY());
            touchPoint.set(event.getX(), event.getY());
            if (VectorMath.distance(centerPoint, touchPoint) > maxSnapDistance)
                return result;
        }

        // if touched a selected tile, deselect all tiles selected after it
        if (tiles[point.x][point.y].selected) {
            // Walks the selection; once the touched cell is found, every later entry is removed
            // and unflagged. The index steps back after each removal so the next entry is not
            // skipped. Touching b in [a,b,c,d] leaves [a,b]. Returns false because nothing was
            // added.
            boolean match = false;
            int selectIndex;
            for (selectIndex = 0; selectIndex < selection.size(); selectIndex++) {
                if (match) {
                    Point resetPoint = (Point) selection.remove(selectIndex);
                    tiles[resetPoint.x][resetPoint.y].selected = false;
                    selectIndex--;
                } else {
                    Point collectedPoint = (Point) selection.get(selectIndex);
                    if (collectedPoint.equals(point))
                        match = true;
                }
            }
            return result;
        }
        // for empty selection, just grab the tile
        if (null == lastSelected) {
            // The first pick may be any free tile; no adjacency check applies.
            selection.add(point);
            tiles[point.x][point.y].selected = true;
            result = true;
        }
        // in all other cases, collect it if within a tile's width or one cell
        // diagonal
        else {
            // Any of the eight neighbours of the last pick is accepted: from (2,3), cell (3,4)
            // gives dx 1, dy 1 and is added, while (4,3) gives dx 2 and is rejected.
            int dx = Math.abs(lastSelected.x - point.x);
            int dy = Math.abs(lastSelected.y - point.y);
            if ((dx == 1 && dy == 0) || (dx == 0 && dy == 1) ||
                    (dx == 1 && dy == 1)) {
                selection.add(point);
                tiles[point.x][point.y].selected = true;
                result = true;
            }
        }
        return result;
    }

    /**
     * Counts how many tiles are in one particular column.
     * 
     * @param col
     *            the column index
     */
    private int countTilesInColumn(int col) {
        int count = 0;
        for (int row = 0; row < rows; row++)
            if (tiles[col][row] != null)
                count++;
        return count;
    }

    /**
     * Returns the most recently picked cell, or null for an empty selection.
     */
    private Point findLastSelected() {
        return (selection.size() > 0) ? (Point) selection
                .get(selection.size() - 1) : null;
    }

    /**
     * Have the tiles fall down each column to fill gaps, keeping them in order.
     */
    private void collapseColumns() {
        // Scans each column from the bottom up and fills every empty slot with the nearest tile
        // above it, so tiles keep their order and all gaps end up at the top. Rows 0..3 holding
        // [A, null, B, null] become [null, null, A, B]. Only array slots move; bounds stay put,
        // and animateFall later slides each tile down to its new row.
        for (int col = 0; col < columns; col++)
            for (int row = rows - 1; row > 0; row--)
                if (tiles[col][row] == null) {
                    // check whether there is anything higher up that could fall
                    // down
                    for (int row2 = row - 1; row2 >= 0; row2--)
                        if (tiles[col][row2] != null) {
                            tiles[col][row] = tiles[col][row2];
                            tiles[col][row2] = null;
                            break;
                        }
                }
    }

    /**
     * Grab tiles and make the board full again. Position them above the screen.
     * 
     */
    public void fillBoard() {
        // firstGapCol marks the leftmost column needing tiles; y is the pixel center above which
        // the next new tile is stacked.
        int firstGapCol = -1;
        int y = 0;
        // walk through columns left to right
        for (int col = 0; col < columns; col++) {
            // Relies on gaps already sitting at the top of the column, since new tiles go into
            // rows 0 to gap - 1.
            int gap = rows - countTilesInColumn(col);
            // a gap means this column needs new tiles
            if (0 < gap) {
                settled = false;
                // the first affected column sets up the floor for those falling
                // to the right
                if (firstGapCol == -1) {
                    firstGapCol = col;
                    y = -10 - ScreenLayout.topMargin;
                }
                // subsequent columns start higher up, staggered by half a cell
                // per column
                else {
                    // Each gapped column right of the first one starts half a cell higher, so
                    // columns land staggered; with halfCell 40 and topMargin 100, a gap three
                    // columns right starts at -110 - 120 = -230.
                    y = -10 - ScreenLayout.topMargin -
                            (col - firstGapCol) * halfCell;
                }
            }
            int x = col * cellSize + halfCell;
            // set up tiles to backfill gap; also position them to start above
            // the screen
            for (int row = 0; row < gap; row++) {
                // Each new tile sits one cell above the previous one. The first is written to row
                // gap - 1 and the last to row 0, so with gap 2, y starting at -110 and cellSize
                // 80, row 1 is centered at -190 and row 0 at -270.
                Tile newTile = ItemPool.obtain();
                y -= cellSize;
                newTile.letter = LetterIndex.randomLetter();
                newTile.bounds.set(x - halfCell, y - halfCell, x + halfCell, y +
                        halfCell);
                tiles[col][gap - row - 1] = newTile;
            }
        }
        // Re-arms the board for input after removeSelected cleared active.
        active = true;
    }

    public void setComboLevel(int comboLevel) {
        this.comboLevel = comboLevel;
        // burst the combo frame away if comboLevel set to 0.
        if (0 == comboLevel && null != comboPoint) {
            // Level 0 bursts the existing frame and drops the combo cell; settled is left
            // unchanged in this branch.
            listener.emitBurst(comboRect);
            comboPoint = null;
        } else {
            // random position if value is positive
            if (comboLevel > 0) {
                // Any positive level picks a fresh random cell and replaces any current combo.
                int comboX = RandomUtil.randomInt(columns);
                int comboY = RandomUtil.randomInt(rows);
                comboPoint = new Point(comboX, comboY);
                // If that tile has not yet fallen below the top margin, the frame copies its
                // bounds and falls with it; otherwise the frame starts just above the screen in
                // that column and drops on its own.
                if (tiles[comboX][comboY] != null &&
                        (tiles[comboX][comboY].bounds.bottom < ScreenLayout.topMargin))
                    comboRect.set(tiles[comboX][comboY].bounds);
                else {
                    // position above screen and hope for the best
                    int cx = comboX * cellSize + halfCell;
                    int cy = -10 - ScreenLayout.topMargin;
                    comboRect.set(cx - halfCell, cy - halfCell, cx + halfCell,
                            cy + halfCell);
                }
            }
            // Reached for every level except 0 with an existing combo, including 0 with no combo
            // and negative levels, so animateFall runs again.
            this.settled = false;
        }
    }

    public void draw(Canvas canvas) {
        // Layers are painted in order: background, tiles, combo frame, crates, then selection
        // arrows, so later layers cover earlier ones.
        GamePreferences.getTheme().getBackground().setBounds(ScreenLayout.boardRect);
        GamePreferences.getTheme().getBackground().draw(canvas);

        for (int a = 0; a < columns; a++)
            for (int b = 0; b < rows; b++) {
                if (tiles[a][b] != null) {
                    tiles[a][b].draw(canvas);
                }
            }
        Drawable comboImage = null;
        if (comboPoint != null) {
            // Level 1 shows the x2 frame, rising to x5 at level 4 and above; level 0 or below
            // draws no frame.
            if (comboLevel == 1)
                comboImage = GameImages.frameX2;
            else if (comboLevel == 2)
                comboImage = GameImages.frameX3;
            else if (comboLevel == 3)
                comboImage = GameImages.frameX4;
            else if (comboLevel >= 4)
                comboImage = GameImages.frameX5;

            if (comboImage != null) {
                comboImage.setBounds(comboRect);
                comboImage.draw(canvas);
            }
        }

        for (int a = 0; a < blockerPoints.size(); a++) {
            GameImages.metalCrate.setBounds((Rect) blockerRects.get(a));
            GameImages.metalCrate.draw(canvas);
        }
        if (selection.size() > 1) {
            // One arrow is drawn per consecutive pair of picks, pointing from the earlier cell to
            // the later one.
            for (int a = 1; a < selection.size(); a++) {
                Point pointA = (Point) selection.get(a - 1);
                Point pointB = (Point) selection.get(a);
                
                // The midpoint of the two cells in grid units is scaled to pixels and shifted by
                // half a cell, plus the top margin on y, which lands it between the two tile
                // centers. For (1,2) to (2,2) with cellSize 80: (1.5,2) becomes (120,160), then
                // (160, 200 + topMargin).
                VectorMath.midpoint(pointA, pointB, arrowPoint);
                VectorMath.scale(arrowPoint, cellSize);
                arrowPoint.x += halfCell;
                arrowPoint.y += halfCell + ScreenLayout.topMargin;

                // For adjacent picks, dx and dy are each -1, 0 or 1. The angle is in radians with
                // y growing downward, so right is 0, down is pi/2, up is -pi/2 and left is -pi;
                // any other step falls back to 0.
                int dx = pointB.x - pointA.x;
                int dy = pointB.y - pointA.y;
                float angle;
                if (dx == 0) {
                    if (dy == -1)
                        angle = -PI / 2;
                    else if (dy == 1)
                        angle = PI / 2;
                    else
                        angle = 0;
                } else if (dx == 1) {
                    if (dy == -1)
                        angle = -PI / 4;
                    else if (dy == 0)
                        angle = 0;
                    else if (dy == 1)
                        angle = PI / 4;
                    else
                        angle = 0;
                } else if (dx == -1) {
                    if (dy == -1)
                        angle = -3 * PI / 4;
                    else if (dy == 0)
                        angle = -PI;
                    else if (dy == 1)
                        angle = 3 * PI / 4;
                    else
                        angle = 0;
                } else
                    angle = 0;
                // Bounds centered on the origin make the arrow spin around its own middle once the
                // canvas is translated to arrowPoint.
                GameImages.arrow.setBounds(-arrowSize, -arrowSize, arrowSize, arrowSize);

                // save and restore keep each arrow's translation and rotation from carrying over
                // to the next arrow or to later drawing.
                canvas.save();
                canvas.translate(arrowPoint.x, arrowPoint.y);
                // Converts radians to the degrees Canvas.rotate expects; PI / 2 becomes 90.
                canvas.rotate(angle * 360 / (PI * 2));
                
                GameImages.arrow.draw(canvas);

                canvas.restore();
            }
        }
    }

    /**
     * Compute the center coordinates of the selected tiles, in game pixels,
     * Order does not matter. Rounds down on X and Y.
     * 
     * @param selectionCenter
     *            receives the result
     */
    public void computeSelectionCenter(Point selectionCenter) {
        // Needs a non-empty selection, as the integer division throws ArithmeticException when it
        // is empty. Each compound addition truncates the running sum to int, and the division
        // truncates too; centers 40.0 and 120.0 give 160 / 2 = 80.
        selectionCenter.x = selectionCenter.y = 0;
        for (int a = 0; a < selection.size(); a++) {
            Point point = (Point) selection.get(a);
            selectionCenter.x += tiles[point.x][point.y].bounds.exactCenterX();
            selectionCenter.y += tiles[point.x][point.y].bounds.exactCenterY();
        }
        selectionCenter.x /= selection.size();
        selectionCenter.y /= selection.size();
    }

    public void onTouch(MotionEvent event) {
        // Maps screen pixels to a cell; with cellSize 80 and topMargin 100, a touch at (170, 350)
        // gives column 2 and row 3. Events whose cell falls outside the grid are ignored,
        // including UP.
        int x = (int) (event.getX()) / cellSize;
        int y = (int) (event.getY() - ScreenLayout.topMargin) / cellSize;
        // if in range, handle all three types of events.
        if (x >= 0 && x <= columns - 1 && y >= 0 && y <= rows - 1) {
            // The pooled Point becomes part of the selection when tryAddToSelection accepts it.
            Point point = PointPool.obtain();
            point.set(x, y);
            // if DOWN, tapping the only selected tile again clears the
            // selection; otherwise try to add the tile
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A fresh press always counts as a tap; tapping the single selected tile again
                // clears the whole selection.
                touchMode = 1;
                if (selection.size() == 0) {
                    tryAddToSelection(event, point);
                } else if (selection.size() == 1) {
                    Point selPoint = (Point) selection.get(0);
                    if ((x == selPoint.x) && (y == selPoint.y)) {
                        clearSelection();
                    } else {
                        tryAddToSelection(event, point);
                    }
                } else {
                    tryAddToSelection(event, point);
                }
            }
            // if UP, mark a finished swipe and reset the touch mode
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A finished swipe is flagged only when the finger moved across tiles, at least
                // two are picked and auto-submission is on; releasing after plain taps leaves
                // swipeDone false.
                if (touchMode == 0 && selection.size() > 1 &&
                        !GamePreferences.isAutoSubmissionDisabled())
                    swipeDone = true;
                touchMode = 1;
            }
            // else, check if there's a new screen tile entered and add it
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Leaving the last picked cell switches to swipe mode, which turns on the
                // snap-distance check. MOVE never starts a selection, so a swipe must begin with a
                // DOWN that picks a tile.
                Point lastSelected = findLastSelected();
                if ((lastSelected != null) && (!point.equals(lastSelected)))
                    touchMode = 0;
                if (lastSelected != null)
                    tryAddToSelection(event, point);
            }
        }
    }

    public void setListener(ParticleEmitter listener) {
        this.listener = listener;
    }

    public void saveTo(Properties map) {
        // Clears the caller's map first, then writes the same keys as toProperties; every tile
        // must be non-null.
        map.clear();

        map.setProperty("width", String.valueOf(columns));
        map.setProperty("height", String.valueOf(rows));
        for (int a = 0; a < columns; a++)
            for (int b = 0; b < rows; b++)
                map.setProperty("letters[" + a + "][" + b + "]",
                        String.valueOf(tiles[a][b].letter));

        // Combo coordinates are written only while a combo cell exists.
        if (comboPoint != null) {
            map.setProperty("comboBonusCoordinates.x", String.valueOf(comboPoint.x));
            map.setProperty("comboBonusCoordinates.y", String.valueOf(comboPoint.y));
        }
        map.setProperty("blockerCoordinatesList.size",
                String.valueOf(blockerPoints.size()));
        for (int a = 0; a < blockerPoints.size(); a++) {
            Point point = (Point) blockerPoints.get(a);
            map.setProperty("blockerCoordinatesList[" + a + "].x",
                    (String.valueOf(point.x)));
            map.setProperty("blockerCoordinatesList[" + a + "].y",
                    (String.valueOf(point.y)));
        }
    }

    /**
     * Removes all blockers, then adds the requested number at random cells
     * that are neither the combo bonus nor next to another blocker.
     * 
     */
    public void addBlockers(int count) {
        // Every existing crate is burst and its Point and Rect returned to the pools before new
        // ones are placed, so addBlockers(0) simply clears them.
        while (this.blockerPoints.size() > 0) {
            Point point = (Point) blockerPoints.remove(0);
            Rect rect = (Rect) blockerRects.remove(0);
            listener.emitBurst(rect);
            PointPool.release(point);
            RectPool.release(rect);
        }
        for (int a = 0; a < count; a++) {
            boolean found = false;
            int x = RandomUtil.randomInt(columns);
            int y = RandomUtil.randomInt(rows);
            int tries = 0;
            // Up to 11 random cells are tried per crate. A cell is rejected if it is the combo
            // cell, already holds a crate, or sits directly left, right, above or below one;
            // diagonal neighbours are allowed. If every try fails, that crate is skipped, so fewer
            // than count may be placed.
            while (!found && tries <= 10) {
                tries++;
                x = RandomUtil.randomInt(columns);
                y = RandomUtil.randomInt(rows);
                boolean comboConflict = false;
                if (comboPoint != null)
                    if ((x == comboPoint.x) && (y == comboPoint.y))
                        comboConflict = true;
                if (comboConflict) {
                    found = false;
                } else {
                    boolean neighbors = false;
                    for (int b = 0; b < blockerPoints.size(); b++) {
                        Point point = (Point) blockerPoints.get(b);
                        int dx = x - point.x;
                        int dy = y - point.y;
                        if (((dx == 0) && (dy == 0)) ||
                                ((dx == 0) && ((dy == -1) || (dy == 1)))
                                ||
                                ((dy == 0) && ((dx == -1) || (dx == 1))))
                            neighbors = true;
                    }
                    found = !neighbors;
                }
            }
            if (found) {
                Point point = PointPool.obtain();
                Rect rect = RectPool.obtain();
                point.set(x, y);
                // The crate starts above the screen: for the bottom row, y = rows - 1 gives cy =
                // -halfCell - topMargin, putting its bottom edge at -topMargin, and each row
                // higher adds one more cell of height.
                int cx = x * cellSize + halfCell;
                int cy = -halfCell - (rows - 1 - y) * cellSize -
                        ScreenLayout.topMargin;
                rect.set(cx - halfCell, cy - halfCell, cx + halfCell, cy +
                        halfCell);
                blockerPoints.add(point);
                blockerRects.add(rect);
            }
        }
        // Only newly placed crates mark the board unsettled, so animateFall drops them.
        if (count > 0)
            settled = false;
    }

    public boolean isSettled() {
        return settled;
    }

    /**
     * 
     * @param moveEquivalent
     *            how fast tiles are falling; scaled by half the UI scale to
     *            pixels per call
     */
    public void animateFall(int moveEquivalent) {
        // The three landed flags let at most one sound of each kind be queued per call, however
        // many items touch down together.
        boolean animating = false;
        boolean tileLanded = false;
        boolean comboLanded = false;
        boolean blockerLanded = false;
        for (int x = 0; x < columns; x++)
            for (int y = 0; y < rows; y++) {
                // y counts rows from the bottom, so tile (x, rows - 1) uses y 0; its floor is
                // ScreenLayout.cellSize + topMargin, and each row higher subtracts one cell.
                Tile tile = tiles[x][rows - y - 1];
                if (tile != null) {
                    int floor = ScreenLayout.cellSize - y * cellSize +
                            ScreenLayout.topMargin;
                    int distancePixels = floor - tile.bounds.bottom;
                    if (distancePixels > 0) {
                        // The step is half the UI scale times moveEquivalent, clamped between 1
                        // pixel and the distance left so nothing overshoots its floor. For
                        // example, uiScale 2 and moveEquivalent 10 give 10 pixels, cut to 4 when
                        // only 4 remain.
                        int speedPixels = (int) (ScreenLayout.uiScale * 0.5F *
                                moveEquivalent);
                        if (speedPixels > distancePixels)
                            speedPixels = distancePixels;
                        else if (speedPixels < 1)
                            speedPixels = 1;
                        tile.bounds.bottom += speedPixels;
                        tile.bounds.top += speedPixels;
                        // A tile that reaches its floor on this call counts as landed; one still
                        // short keeps the board animating.
                        if (tile.bounds.bottom < floor)
                            animating = true;
                        else
                            tileLanded = true;
                    }
                }
            }

        // The combo frame and crates follow the same floor and step rules, keyed to their own
        // cells.
        if (comboPoint != null) {
            int floor = ScreenLayout.cellSize - (rows - comboPoint.y - 1) *
                    cellSize + ScreenLayout.topMargin;
            int distancePixels = floor - comboRect.bottom;
            if (distancePixels > 0) {
                int speedPixels = (int) (ScreenLayout.uiScale * 0.5F *
                        moveEquivalent);
                if (speedPixels > distancePixels)
                    speedPixels = distancePixels;
                else if (speedPixels < 1)
                    speedPixels = 1;
                comboRect.bottom += speedPixels;
                comboRect.top += speedPixels;
                if (comboRect.bottom < floor)
                    animating = true;
                else
                    comboLanded = true;
            }
        }
        for (int a = 0; a < blockerPoints.size(); a++) {
            Rect rect = (Rect) blockerRects.get(a);
            int floor = ScreenLayout.cellSize - (rows -
                    ((Point) blockerPoints.get(a)).y - 1) * cellSize +
                    ScreenLayout.topMargin;
            int distancePixels = floor - rect.bottom;
            if (distancePixels > 0) {
                int speedPixels = (int) (ScreenLayout.uiScale * 0.5F *
                        moveEquivalent);
                if (speedPixels > distancePixels)
                    speedPixels = distancePixels;
                else if (speedPixels < 1)
                    speedPixels = 1;
                rect.bottom += speedPixels;
                rect.top += speedPixels;
                if (rect.bottom < floor)
                    animating = true;
                else
                    blockerLanded = true;
            }
        }
        // settled becomes true on the first call in which nothing is left short of its floor,
        // including a call where nothing moved at all.
        settled = !animating;
        if (tileLanded) {
            GamePreferences.getTheme().queueLandingSound();
        }
        if( comboLanded) {
            SoundPlayer.queueClang();
        }
        if( blockerLanded) {
            SoundPlayer.queueClunk();
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasSelection() {
        return (selection.size() > 0);
    }

    public boolean getSwipeDone() {
        return swipeDone;
    }

    /**
     * Lets a caller flag the word as ready, as a finished swipe does in onTouch.
     */
    public void setSwipeDone() {
        this.swipeDone = true;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public char[] getSelectedLetters() {
        // Letters come out in selection order, so the word reads in the order it was swiped; an
        // empty selection gives an empty array.
        char[] word = new char[selection.size()];
        for (int a = 0; a < selection.size(); a++) {
            Point point = (Point) selection.get(a);
            word[a] = tiles[point.x][point.y].letter;
        }
        return word;
    }

    public void clearSelection() {
        // Unflags every tile rather than only the listed ones, then returns the selection's Points
        // to the pool and resets the swipe state.
        for (int x = 0; x < columns; x++)
            for (int y = 0; y < rows; y++)
                if (tiles[x][y] != null)
                    tiles[x][y].selected = false;
        while (selection.size() > 0)
            PointPool.release((Point) selection.remove(0));
        swipeDone = false;
        touchMode = 1;
    }

    public void removeSelected() {
        // Each selected tile gets a fountain effect and its slot is emptied, with tile and Point
        // returned to the pools. collapseColumns then closes the gaps, and active stays false
        // until fillBoard refills the tops.
        while (selection.size() > 0) {
            Point point = (Point) selection.remove(0);
            Tile tile = tiles[point.x][point.y];
            listener.emitFountain(tile.bounds);
            tiles[point.x][point.y] = null;
            ItemPool.release(tile);
            PointPool.release(point);
        }
        this.collapseColumns();
        active = false;
        settled = false;
        swipeDone = false;
        touchMode = 1;
    }

    /**
     * Pick one random tile from each column, remove it and drop it back in on
     * top of its column.
     */
    public void refillBottomRow() {
        // The local array holds one removed tile per column and shadows the field, which is
        // reached through this.tiles. A random row is taken in each column, so it need not be the
        // bottom row; every slot must be non-null.
        Tile tiles[] = new Tile[columns];
        for (int x = 0; x < columns; x++) {
            int y = RandomUtil.randomInt(rows);
            tiles[x] = this.tiles[x][y];
            this.tiles[x][y] = null;
            listener.emitBurst(tiles[x].bounds);
        }
        // After collapsing, row 0 is the single free slot in each column that was full, so the
        // picked tile goes back there.
        collapseColumns();
        // put the picked tiles back into the top row, above the screen
        for (int x = 0; x < columns; x++) {
            // Tiles restart above the screen, each column half a cell higher than its left
            // neighbour, then fall through animateFall.
            int cx = x * cellSize + halfCell;
            int cy = -10 - ScreenLayout.topMargin -
                    (x * halfCell);
            tiles[x].bounds.set(cx - halfCell, cy - halfCell, cx + halfCell, cy +
                    halfCell);
            this.tiles[x][0] = tiles[x];
        }
        settled = false;
    }

    public void reset() {
        // Order matters: the combo and crates are cleared first, then every tile is burst and
        // pooled, leaving each column empty so fillBoard refills all of it with new random
        // letters. Every slot must hold a tile.
        setComboLevel(0);
        addBlockers(0);
        for (int x = 0; x < columns; x++)
            for (int y = 0; y < rows; y++) {
                listener.emitBurst(tiles[x][y].bounds);
                ItemPool.release(tiles[x][y]);
                tiles[x][y] = null;
            }
        fillBoard();
        settled = false;
    }

    public int getComboIndex() {
        // Returns the combo cell's position within the selection, so 0 means the first picked
        // letter, or -1 when there is no combo or it is not selected.
        if (comboPoint != null)
            for (int a = 0; a < selection.size(); a++)
                if (((Point) selection.get(a)).equals(comboPoint))
                    return a;
        return -1;
    }

    public Properties toProperties() {
        // Builds a fresh map with the same keys as saveTo: width, height, letters[x][y] for every
        // cell, combo coordinates when present, and the indexed blocker list.
        Properties map = new Properties();
        map.setProperty("width", String.valueOf(columns));
        map.setProperty("height", String.valueOf(rows));
        for (int a = 0; a < columns; a++)
            for (int b = 0; b < rows; b++)
                map.setProperty("letters[" + a + "][" + b + "]",
                        String.valueOf(tiles[a][b].letter));

        if (comboPoint != null) {
            map.setProperty("comboBonusCoordinates.x", String.valueOf(comboPoint.x));
            map.setProperty("comboBonusCoordinates.y", String.valueOf(comboPoint.y));
        }
        map.setProperty("blockerCoordinatesList.size",
                String.valueOf(blockerPoints.size()));
        for (int a = 0; a < blockerPoints.size(); a++) {
            Point point = (Point) blockerPoints.get(a);
            map.setProperty("blockerCoordinatesList[" + a + "].x",
                    (String.valueOf(point.x)));
            map.setProperty("blockerCoordinatesList[" + a + "].y",
                    (String.valueOf(point.y)));
        }

        return map;
    }

}
