/*
 * Runs a memory pair-matching board shown on an alarm screen. The constructor reads level, snooze
 * time and message from the "ALARM_DATA" preferences, picks distinct values 0 to 9 and places each
 * value on two random cells. Each frame, render draws the background, the bunny animation, the
 * optional snooze button and message box, and the grid, then drives the pair check from timers.
 * touchDown flips up to two face-down cells per turn and stores their coordinates in firstPair and
 * secondPair. render then compares that pair twice: once at once to pick the bunny reaction, and
 * again after 0.4 seconds to resolve the turn; the app exits when no pairs remain.
 */
package com.lorvirio.puzzle;

import com.lorvirio.AlarmMain;
import com.lorvirio.Model.PuzzleField;
import com.lorvirio.util.Constants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;

public class PuzzleMatchMain implements InputProcessor
{


	// Main logic variables
	private int levelOfMath;
	/**
	 * Read for level, snooze time and message; written only to set the SnoozeActivated flag.
	 */
	private Preferences sharedPreferences;
	/**
	 * True when AlarmSnoozeTimeTemp is 0; then the snooze button is neither drawn nor acts on
	 * taps.
	 */
	private boolean snoozeDisable;

	// Main Matrix game
	private int numRow;
	private int numCol;
	private int[] arrayForGuessing; // No repeat n/2 value 0 - 9
	private Vector2[][] pointsMatrix; // Main game will fill screen points
	private PuzzleField[][] mainMatrix; // Position of field
	private Sprite[][] mainMatrixSprites; // Sprites fill this matrix

	// Text
	private String message;
	private BitmapFont fontBtnText;
	private FreeTypeFontGenerator generator;
	private float bitmapFontWidth;
	private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
	private float bitmapFontHeight;

	// Animation varaib
	private BunnyState bunnyState;
	private Animation neutralAnimation;
	private Animation doneAnimation;
	private Animation wrongAnimation;

	// Pomeraj po x i y osi textura unutar ekrana
	private float pomerajW, pomerajH;

	// Whether an alarm message is shown
	private boolean messageVisible;

	// Snooze test i snooze pocetni polozaj po y osi
	private float snoozeTextPomeraj;
	/**
	 * A quarter of a tile's height, set in resize and used as the margin unit for the layout.
	 */
	private float cetvrtinaDugmeta;

	/**
	 * Queue of the chosen pair values; fillMainMatrixData consumes it from the front.
	 */
	private ArrayList<Integer> listTemp;

	/**
	 * Message box height when a message is shown, else 0; resize subtracts it so the bunny sits
	 * below the box.
	 */
	private float textViewHeight;
	/**
	 * Pairs still unmatched: starts at half the cell count and drops by one per match in
	 * checkPairs; at 0 touches are ignored and render exits the app.
	 */
	private int numMatches;
	private float bunnyY;
	private float messageY;

	// Number of fields flipped in the current turn
	private int countFlip;
	// T - if == 2 odradi check tihi polja
	private boolean flagR;
	// Ako je slika ili broj isti postavi na true
	private boolean isDoneFlag;


	// vektora polja ka kojima se vrsi check
	private Vector2 firstPair;  // x-row y-col firs p filed
	private Vector2 secondPair; // x-row y-col second p filed

	// X1,Y1 je prvo polje i X2,Y2 je drugo polje
	private int X1, X2, Y1, Y2;

	/**
	 * Animation clock for the bunny frames, set only in the constructor, so all three animations
	 * share one timeline.
	 */
	long startTime;
	/**
	 * Set at the second flip of a turn; it is 0 until then, so render's dt starts very large and
	 * no check runs before the first pair.
	 */
	private long checkPairTime;

	// Pocetak x za zeca
	private float bunnyStartX;

	/**
	 * Rotation in degrees and scale of the vanishing matched pair; render advances both each frame
	 * while isDoneFlag is set and resets them to 1 otherwise.
	 */
	private float rotateAngle;
	private float scaleFactor;

	private Sprite appBGSprite;
	private Sprite match0;
	private Sprite match1;
	private Sprite match2;
	private Sprite match3;
	private Sprite match4;
	private Sprite match5;
	private Sprite match6;
	private Sprite match7;
	private Sprite match8;
	private Sprite match9;

	private Sprite bunny_1;
	/**
	 * Face-down tile image; its size also defines each cell's touch area.
	 */
	private Sprite puzzleField;
	/**
	 * Its x and y are set in resize and read by touchDown for hit testing; drawing passes its own
	 * coordinates.
	 */
	private Sprite snoozeBtn;
	private Sprite textView;

	/**
	 * Order matters: textures load before initDataLevel, whose resize reads their sizes. The first
	 * resize runs with textViewHeight still 0, so the bunny's clearance for the message box
	 * applies from the next resize call.
	 */
	public PuzzleMatchMain()
	{

		sharedPreferences = Gdx.app.getPreferences("ALARM_DATA");
		sharedPreferences.putBoolean("SnoozeActivated", false);
		sharedPreferences.flush();
		if (sharedPreferences.getInteger("AlarmSnoozeTimeTemp", 0) == 0)
		{
			snoozeDisable = true;
		}
		else
		{
			snoozeDisable = false;
		}
		messageVisible = false;
		textViewHeight = 0;
		isDoneFlag = false;
		flagR = true;
		levelOfMath = sharedPreferences.getInteger("Level", 1);

		firstPair = new Vector2();
		secondPair = new Vector2();

		// Registers this object for touch and key events; touchDown holds all the game input
		// logic.
		Gdx.input.setInputProcessor(this);
		rotateAngle = 1.f;
		scaleFactor = 1.f;
		initNumTextures();
		initDataLevel();
		countFlip = 0;

		// Back and menu keys are caught so the system does not act on them.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		startTime = TimeUtils.nanoTime();

		loadNeutralAnimation();
		loadDoneAnimation();
		loadWrongAnimation();

		// Message initializer
		fontBtnText = new BitmapFont();
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fontBtnText.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Text height is half the message box height.
		parameter.size = (int) (textView.getHeight() / 2f);
		message = sharedPreferences.getString("AlarmMessage", "");
		if (message.length() > 0)
		{
			parameter.color = AlarmMain.textColor;
			// Only the message's own glyphs are generated; render draws parameter.characters,
			// which is this same string.
			parameter.characters = message;
			fontBtnText = generator.generateFont(parameter);
			GlyphLayout layout = new GlyphLayout();
			layout.setText(fontBtnText, message);
			// The measured width is used to center the text horizontally in render.
			bitmapFontWidth = layout.width;
			bitmapFontHeight = layout.height;
			messageVisible = true;
			textViewHeight = textView.getHeight();
		}
	}


	/**
	 * Loops four frames at 0.15 s each, repeating frame 2 as the fourth so the cycle runs 1, 2, 3,
	 * 2 over 0.6 s; also sets the starting state to NEUTRAL.
	 */
	private void loadNeutralAnimation()
	{
		bunnyState = BunnyState.NEUTRAL;
		Array<TextureRegion> textureArray = new Array<TextureRegion>();

		bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_bunny_1.png"));

		textureArray.add(bunny_1);
		textureArray.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_2.png")));
		textureArray.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_3.png")));
		textureArray.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_2.png")));

		neutralAnimation = new Animation<TextureRegion>(0.15f, textureArray, Animation.PlayMode.LOOP);
	}

	/**
	 * A single-frame loop, so the done state shows a still image.
	 */
	private void loadDoneAnimation()
	{
		Array<TextureRegion> textureArray = new Array<TextureRegion>();
		textureArray.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_done.png")));
		doneAnimation = new Animation<TextureRegion>(0.8f, textureArray, Animation.PlayMode.LOOP);
	}

	/**
	 * A single-frame loop, shown while a mismatched pair is pending.
	 */
	private void loadWrongAnimation()
	{
		Array<TextureRegion> textureArray = new Array<TextureRegion>();
		textureArray.add(new TextureRegion(new Texture(AlarmMain.resourseName + "/memory_bunny_wrong.png")));
		wrongAnimation = new Animation<TextureRegion>(0.8f, textureArray, Animation.PlayMode.LOOP);
	}

	/**
	 * Frees only the font generator.
	 */
	public void dispose()
	{
		generator.dispose();
	}


	// Set array values  and row i col number
	private void initDataLevel()
	{
		// Each level gives an even cell count, so every cell holds one half of a pair: level 1 is
		// 2x3 with 3 pairs, level 2 is 3x4 with 6, and level 3 is 4x4 with 8. Other levels set up
		// no board.
		switch (levelOfMath)
		{
			case 1:
				numRow = 2;
				numCol = 3;
				listTemp = new ArrayList<Integer>();
				numMatches = (numRow * numCol) / 2;
				arrayForGuessing = new int[numMatches];
				// Order is required: values first, then empty matrices, then placement, then a
				// layout that fills pointsMatrix.
				getRandomData(); // Popuni array sa random vrednostima
				createMainMatrix(); // Napravi matricu
				fillMainMatrixData(); // Fill matrix with pair values and sprites
				resize();
				break;
			case 2:
				numRow = 3;
				numCol = 4;
				listTemp = new ArrayList<Integer>();
				numMatches = (numRow * numCol) / 2;
				arrayForGuessing = new int[numMatches];
				getRandomData(); // Popuni array sa random vrednostima
				createMainMatrix(); // Napravi matricu
				fillMainMatrixData(); // Fill matrix with pair values and sprites
				resize();
				break;
			case 3:
				numRow = 4;
				numCol = 4;
				listTemp = new ArrayList<Integer>();
				numMatches = (numRow * numCol) / 2;
				arrayForGuessing = new int[numMatches];
				getRandomData(); // Popuni array sa random vrednostima
				createMainMatrix(); // Napravi matricu
				fillMainMatrixData(); // Fill matrix with pair values and sprites
				resize();
				break;
		}
	}

	/**
	 * Places each front value of listTemp on two random cells, retrying until a cell reports data
	 * -1, meaning unassigned. There are exactly twice numMatches cells, so every cell is filled
	 * and the last retries land on the only free cells. Cells share the value sprite objects.
	 */
	private void fillMainMatrixData()
	{
		int randRow, randCol;
		for (int i = 0; i < numMatches; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				do
				{
					randRow = (int) (Math.random() * (numRow));
					randCol = (int) (Math.random() * (numCol));
				} while (mainMatrix[randRow][randCol].getData() != -1);
				mainMatrix[randRow][ randCol].setData(listTemp.get(0));
				mainMatrixSprites[randRow][randCol] = getNumSprite(listTemp.get(0));
			}
			// The front value is dropped only after both copies are placed.
			listTemp.remove(0);
		}
	}

	// Fills the points matrix on each screen position
	private void setFieldPoints()
	{
		float w;
		float h;
		// Cells step by the tile size plus an eighth gap: with 100-pixel tiles, column 2 starts at
		// pomerajW + 225. Row 0 is the bottom row because y grows upward.
		for (int i = 0; i < numRow; i++)
		{
			for (int j = 0; j < numCol; j++)
			{
				// Set x of status pic
				w = (pomerajW) + ((match0.getWidth() + match0.getWidth() / 8f) * j);
				// Set y of status pic
				h = (pomerajH) + ((match0.getHeight() + (match0.getHeight() / 8f)) * i);
				pointsMatrix[i][j].x = w;
				pointsMatrix[i][j].y = h;
			}
		}
	}

	// Creater 2d array PuzzleField
	private void createMainMatrix()
	{

		// Replaces all three arrays with fresh objects.
		mainMatrix = new PuzzleField[numRow][numCol];
		mainMatrixSprites = new Sprite[numRow][numCol];
		pointsMatrix = new Vector2[numRow][numCol];

		for (int i = 0; i < numRow; i++)
		{
			for (int j = 0; j < numCol; j++)
			{
				mainMatrix[i][j] = new PuzzleField();
				mainMatrixSprites[i][j] = new Sprite();
				pointsMatrix[i][j] = new Vector2();
			}
		}
	}



	// Get numbers from 0 - 9 without repeat
	private void getRandomData()
	{

		int random;
		int f;
		// Draws 0 to 9 until the value differs from every earlier pick; with at most 8 pairs drawn
		// from 10 values, a free value always exists.
		for (int i = 0; i < numMatches; i++)
		{
			do
			{
				f = 0;
				random = (int)(Math.random() * 10);
				for (int j = 0; j < i; j++)
				{
					if (random == arrayForGuessing[j])
					{
						f = 1;
					}
				}
			} while (f != 0);
			arrayForGuessing[i] = random;
			listTemp.add(random);
		}
	}

	// Init textures
	private void initNumTextures()
	{
		// Layout measures every cell by match0 and touch tests by puzzleField, so all tile images
		// are handled as one size.
		appBGSprite = new Sprite(new Texture(AlarmMain.bgAppName));
		match0 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_0.png"));
		match1 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_1.png"));
		match2 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_2.png"));
		match3 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_3.png"));
		match4 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_4.png"));
		match5 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_5.png"));
		match6 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_6.png"));
		match7 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_7.png"));
		match8 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_8.png"));
		match9 = new Sprite(new Texture(AlarmMain.resourseName + "/memory_pair_9.png"));
		puzzleField = new Sprite(new Texture(AlarmMain.resourseName + "/puzzle_field.png"));
		snoozeBtn = new Sprite(new Texture(AlarmMain.resourseName + "/btn_snooze_game.png"));
		textView = new Sprite(new Texture(AlarmMain.resourseName + "/btn_message_box.png"));
		bunny_1 = new Sprite(new Texture(AlarmMain.resourseName + "/math_bunny_1.png"));
	}


	/**
	 * Recomputes the layout from Constants.WORLD_W and WORLD_H, which the screen updates before
	 * calling this.
	 */
	public void resize()
	{
		cetvrtinaDugmeta = match0.getHeight() / 4.f;
		snoozeTextPomeraj = (Constants.WORLD_W - snoozeBtn.getWidth()) / 2f;
		bunnyY = Constants.WORLD_H - (bunny_1.getHeight() + textViewHeight + cetvrtinaDugmeta);
		messageY = Constants.WORLD_H - (textView.getHeight() + cetvrtinaDugmeta / 4);
		// Centers the grid horizontally: with WORLD_W 720, 3 columns and 200-pixel tiles, the grid
		// is 600 + 2*25 = 650 wide, giving pomerajW 35.
		pomerajW = (Constants.WORLD_W - ((numCol * match0.getWidth()) + ((numCol - 1) * (match0.getWidth() / 8f))))
				/ 2f;
		// Bottom of the grid, chosen so the grid is centered between snooze height + q/2 and
		// bunnyY - q/2, where q is a quarter tile height.
		pomerajH = ((Constants.WORLD_H - ((Constants.WORLD_H - bunnyY) + snoozeBtn.getHeight() + cetvrtinaDugmeta)
				- ((numRow * match0.getHeight()) + (numRow - 1) * (match0.getHeight() / 8f))) / 2f)
				+ (cetvrtinaDugmeta / 2f) + snoozeBtn.getHeight();

		bunnyStartX = Math.abs(Constants.WORLD_W - bunny_1.getWidth());
		if(bunnyStartX != 0.f)
			bunnyStartX = bunnyStartX/2;
		setFieldPoints();
		// The position stored on the sprite is what touchDown tests against.
		snoozeBtn.setX((int) (snoozeTextPomeraj));
		snoozeBtn.setY((int) (cetvrtinaDugmeta / 4));
	}

	/**
	 * Calls begin and end itself, so the caller must pass a batch that is not already drawing.
	 */
	public void render(SpriteBatch batch)
	{
		batch.begin();

		drawBatch(batch, appBGSprite, 0, 0);

		// Every state computes dt the same way, as seconds since checkPairTime; it times the pair
		// check below.
		float dt = 0.f;
		if (bunnyState == BunnyState.NEUTRAL)
		{
			float trenutnoVreme = TimeUtils.nanoTime() - startTime;
			float vreme = trenutnoVreme * MathUtils.nanoToSec;
			TextureRegion animationFrame = (TextureRegion) neutralAnimation.getKeyFrame(vreme);
			drawAnimation(batch, animationFrame, bunnyStartX, bunnyY);
			dt = (TimeUtils.nanoTime() - checkPairTime) * MathUtils.nanoToSec;
		}
		else if (bunnyState == BunnyState.DONE)
		{
			float trenutnoVreme = TimeUtils.nanoTime() - startTime;
			float vreme = trenutnoVreme * MathUtils.nanoToSec;
			TextureRegion animationFrame = (TextureRegion) doneAnimation.getKeyFrame(vreme);
			drawAnimation(batch, animationFrame, bunnyStartX, bunnyY);
			dt = (TimeUtils.nanoTime() - checkPairTime) * MathUtils.nanoToSec;
		}
		else if (bunnyState == BunnyState.WRONG)
		{
			float trenutnoVreme = TimeUtils.nanoTime() - startTime;
			float vreme = trenutnoVreme * MathUtils.nanoToSec;
			TextureRegion animationFrame = (TextureRegion) wrongAnimation.getKeyFrame(vreme);
			drawAnimation(batch, animationFrame, bunnyStartX, bunnyY);
			dt = (TimeUtils.nanoTime() - checkPairTime) * MathUtils.nanoToSec;
		}

		if (!snoozeDisable)
		{
			drawBatch(batch, snoozeBtn, snoozeTextPomeraj, cetvrtinaDugmeta / 4f);
		}
		if (messageVisible)
		{
			try
			{
				drawBatch(batch, textView, snoozeTextPomeraj, messageY);
			}
			catch (IndexOutOfBoundsException e)
			{
			}

			// The text is centered horizontally by its measured width, and vertically inside the
			// box by its cap height.
			fontBtnText.draw(batch, parameter.characters, (Constants.WORLD_W - bitmapFontWidth) / 2f,
					Constants.WORLD_H - (cetvrtinaDugmeta / 2f + (textView.getHeight() - fontBtnText.getCapHeight()) / 2f)
			);
		}


		// Draw matrix 2d to screen
		for (int i = 0; i < numRow; i++)
		{
			for (int j = 0; j < numCol; j++)
			{
				// Flipped cells show their value, but are hidden while DONE because the vanishing
				// pair is drawn instead. Matched cells are not drawn and other cells show the
				// face-down tile.
				if (mainMatrix[i][j].isFlip())
				{
					if (bunnyState != BunnyState.DONE)
					{
						drawBatch(batch, mainMatrixSprites[i][j], pointsMatrix[i][j].x, pointsMatrix[i][j].y);
					}
				}
				else if (!mainMatrix[i][j].isCheck())
				{
					drawBatch(batch, puzzleField, pointsMatrix[i][j].x, pointsMatrix[i][j].y);
				}
			}
		}
		// Provera polja
		if (dt > 0.4f)
		{
			// Second phase: once 0.4 s have passed, checkPairs resolves the pair and the bunny
			// returns to NEUTRAL.
			if (!flagR)
			{
				flagR = true;
				checkPairs();
				bunnyState = BunnyState.NEUTRAL;
			}
		}
		else
		{
			// First phase: on the first frame after the second flip, flagR is true and
			// animationCheckPairs picks the reaction. flagR starts true, so neither phase runs
			// before a pair is flipped.
			if (flagR)
			{
				flagR = false;
				animationCheckPairs();
			}
		}

		if (isDoneFlag)
		{
			// Spins 13.5 degrees and shrinks by 0.05 per frame from scale 1, so the pair vanishes
			// after about 20 frames; the speed depends on the frame rate.
			rotateAngle = rotateAngle + 13.5f;
			scaleFactor = scaleFactor - 0.05f;
			if (scaleFactor >= 0.f)
			{
				drawBatchRotate(batch, mainMatrixSprites[X1][Y1], pointsMatrix[X1][Y1].x, pointsMatrix[X1][Y1].y,
						rotateAngle, scaleFactor);
				drawBatchRotate(batch, mainMatrixSprites[X2][Y2], pointsMatrix[X2][Y2].x, pointsMatrix[X2][Y2].y,
						rotateAngle, scaleFactor);
			}
			else
			{
				isDoneFlag = false;
			}
		}
		else
		{
			rotateAngle = 1.f;
			scaleFactor = 1.f;
			// Exiting waits for any running shrink, since this branch runs only when isDoneFlag is
			// false.
			if (this.numMatches == 0)
			{
				Gdx.app.exit();
			}
		}


		batch.end();
	}

	// Provera polja koji su okrenuti da li su isti
	private void checkPairs()
	{
		// Matched cells get check set and flip cleared, so render stops drawing them and touchDown
		// ignores them. A mismatch only turns both back face down. Either way, countFlip returns
		// to 0.
		int r1 = (int) firstPair.x, c1 = (int) firstPair.y;
		int r2 = (int) secondPair.x, c2 = (int) secondPair.y;
		if (mainMatrix[r1][c1].getData() == mainMatrix[r2][c2].getData())
		{
			mainMatrix[r1][c1].setCheck(true);
			mainMatrix[r2][c2].setCheck(true);
			mainMatrix[r1][c1].setFlip(false);
			mainMatrix[r2][c2].setFlip(false);
			numMatches--;
		}
		else
		{
			mainMatrix[r1][c1].setFlip(false);
			mainMatrix[r2][c2].setFlip(false);
		}
		// Resets both to row 0, column 0 for the next turn.
		firstPair = new Vector2();
		secondPair = new Vector2();
		countFlip = 0;
	}

	/**
	 * Makes the same comparison as checkPairs without changing any cells: it sets the bunny
	 * reaction and, on a match, copies the coordinates that drive the vanishing animation.
	 */
	private void animationCheckPairs()
	{
		int r1 = (int) firstPair.x;
		int c1 = (int) firstPair.y;

		int r2 = (int) secondPair.x;
		int c2 = (int) secondPair.y;

		if (mainMatrix[r1][c1].getData() == mainMatrix[r2][c2].getData())
		{
			bunnyState = BunnyState.DONE;
			isDoneFlag = true;
			X1 = (int) firstPair.x;
			Y1 = (int) firstPair.y;
			X2 = (int) secondPair.x;
			Y2 = (int) secondPair.y;

		}
		else
		{
			isDoneFlag = false;
			bunnyState = BunnyState.WRONG;
		}
	}

	// Draws the sprite region with its lower-left corner at x and y
	private void drawBatch(SpriteBatch batch, Sprite s, float x, float y)
	{

		// Uses only the sprite's texture region, ignoring its own position, scale and rotation,
		// and truncates x and y to whole pixels.
		batch.draw(s.getTexture(), (int) x, (int) y, 0f, 0f, s.getRegionWidth(), s.getRegionHeight(), 1f, 1f, 0f,
				s.getRegionX(), s.getRegionY(), s.getRegionWidth(), s.getRegionHeight(), false, false);
	}

	private void drawBatchRotate(SpriteBatch batch, Sprite s, float x, float y, float rotateAngle, float scaleFactor)
	{
		// The origin is the tile center, so the tile spins and shrinks in place; the angle is
		// truncated to whole degrees.
		int originX = (int) s.getWidth() / 2;
		int originY = (int) s.getHeight() / 2;
		batch.draw(s.getTexture(), (int) x, (int) y, originX, originY, s.getRegionWidth(), s.getRegionHeight(),
				scaleFactor, scaleFactor, (int) rotateAngle, s.getRegionX(), s.getRegionY(), s.getRegionWidth(),
				s.getRegionHeight(), false, false);
	}

	private void drawAnimation(SpriteBatch batch, TextureRegion s, float x, float y)
	{

		// The same unrotated region draw as drawBatch, for animation frames.
		batch.draw(s.getTexture(), (int) x, (int) y, 0f, 0f, s.getRegionWidth(), s.getRegionHeight(), 1f, 1f, 0f,
				s.getRegionX(), s.getRegionY(), s.getRegionWidth(), s.getRegionHeight(), false, false);
	}

	// Returns sprite on index random number
	private Sprite getNumSprite(int val)
	{
		// Values outside 0 to 9 fall back to match0.
		switch (val)
		{
			case 0:
				return match0;
			case 1:
				return match1;
			case 2:
				return match2;
			case 3:
				return match3;
			case 4:
				return match4;
			case 5:
				return match5;
			case 6:
				return match6;
			case 7:
				return match7;
			case 8:
				return match8;
			case 9:
				return match9;
			default:
				return match0;
		}
	}


	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		// Key-up is reported as handled, while the other key handlers return false.
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// Ignores all touches once every pair is matched.
		if (numMatches != 0)
		{
			int touchX = screenX;
			// Flips y-down screen coordinates into the y-up world; the units match because the
			// screen sets WORLD_W and WORLD_H to the window size.
			int touchY = (int) (Constants.WORLD_H - screenY);

			// The bounds are strict, so a tap exactly on an edge misses.
			if (touchX > snoozeBtn.getX() && touchY > snoozeBtn.getY()
					&& touchX < (snoozeBtn.getX() + snoozeBtn.getWidth())
					&& touchY < (snoozeBtn.getY() + snoozeBtn.getHeight()))
			{
				if (!snoozeDisable)
				{
					// The flag is flushed before exiting so that it persists.
					sharedPreferences.putBoolean("SnoozeActivated", true);
					sharedPreferences.flush();
					Gdx.app.exit();
				}
			}
			else
			{
				for (int i = 0; i < numRow; i++)
				{
					for (int j = 0; j < numCol; j++)
					{
						// The hit area is each cell's origin plus the face-down tile size.
						if (touchX > pointsMatrix[i][j].x && touchY > pointsMatrix[i][j].y
								&& touchX < pointsMatrix[i][j].x + puzzleField.getWidth()
								&& touchY < pointsMatrix[i][j].y + puzzleField.getHeight())
						{
							if (!mainMatrix[i][j].isCheck() && !mainMatrix[i][j].isFlip())
							{
								// countFlip keeps rising on taps after the second flip, but only
								// the first two flip a cell; checkPairs resets it.
								countFlip++;
								if (countFlip < 3)
								{
									mainMatrix[i][j].setFlip(true);
									if (countFlip == 2)
									{
										// Starts the 0.4 s wait and re-arms flagR, so render runs
										// animationCheckPairs on the next frame.
										checkPairTime = TimeUtils.nanoTime();
										flagR = true;
										this.secondPair.x = i;
										secondPair.y = j;
									}
									else
									{
										this.firstPair.x = i;
										this.firstPair.y = j;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	/**
	 * Selects which bunny animation render plays and whether flipped cells are drawn.
	 */
	enum BunnyState
	{
		NEUTRAL, DONE, WRONG
	}

}
