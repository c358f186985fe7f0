/*
 * Runs a setup-and-login screen whose `mode` byte picks the branch taken by `paint`, `update` and
 * `handleInput`. Modes 0, 1 and 2 set game speed, graphics level and sound volume. Mode 3 plays an
 * intro animation that ends by showing the login form, and mode 4 shows a server list. The
 * middle-button actions move the screen from one mode to the next and swap in new buttons. Logging
 * in validates the two text fields, then `startLogin` opens a session through `startSession` if
 * needed and sends the credentials.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LoginScreen extends Screen
{
	public static LoginScreen instance;
	private static Image fallingImage;
	/**
	 * While `loading` is set, `update` adds 2 to `loadingProgress` each frame, capped at
	 * `loadingMax` (15), and `paint` shows the value in the menu as a percentage.
	 */
	public static boolean loading;
	public static int loadingProgress, loadingMax = 15;
	public static boolean loggedIn;
	/**
	 * Holds 0 or 1 after `toggleRemember`, and is saved under "remember". It also selects the
	 * checkbox frame in `rememberImage`, since the source y is `rememberFlag * 16`.
	 */
	public static int rememberFlag;
	/**
	 * A percentage changed in steps of 10 by mode-2 input. The constructor replaces a stored value
	 * of 0 or below with 50.
	 */
	public static int volume;
	/**
	 * These values match the literal case labels used by the `switch (mode)` statements below.
	 */
	public static final byte MODE_SPEED = 0;
	public static final byte MODE_GRAPHIC = 1;
	public static final byte MODE_SOUND = 2;
	public static final byte MODE_LOGIN = 3;
	public static final byte MODE_SERVER = 4;
	/**
	 * Read once when the class loads and sent as string data by `startSession`. Any exception
	 * while reading or decoding leaves it as "" instead of null.
	 */
	private static String agentData;
	private static Image rememberImage;
	private static Image bannerImage;
	private static Image ballImage;
	private static Image rocketImage;

	/**
	 * Runs once per class load. If an image fails to load, the stack trace is printed and that
	 * field stays null. The ball and rocket images copy whatever `Display.ballSprite` and
	 * `MapObject.rocketImage` hold when this class is initialised.
	 */
	static
	{
		final InputStream resourceAsStream = GameUtil.openStream("/agent.txt");
		try
		{
			// available() is used as the whole file size, and the array is read in full.
			final byte[] array = new byte[resourceAsStream.available()];
			new DataInputStream(resourceAsStream).readFully(array);
			resourceAsStream.close();
			LoginScreen.agentData = new String(array, "UTF-8");
		}
		catch (Exception ex)
		{
			LoginScreen.agentData = "";
		}
		try
		{
			LoginScreen.rememberImage = Image.load("/map/remember.png");
		}
		catch (IOException ex2)
		{
			ex2.printStackTrace();
		}
		try
		{
			LoginScreen.bannerImage = Image.load("/bpa.png");
		}
		catch (IOException ex3)
		{
			ex3.printStackTrace();
		}
		LoginScreen.ballImage = Display.ballSprite;
		LoginScreen.rocketImage = MapObject.rocketImage;
	}

	/**
	 * Selects the branch taken in `paint`, `update` and `handleInput`. In modes 3 and 4, `active`
	 * stays true while the intro animation runs, and landing clears it. `fastScroll` is set by key
	 * 13 during the intro and becomes a per-frame `scrollStep4` of 15, which is added to most
	 * intro movement steps.
	 */
	public byte mode;
	public boolean active;
	public boolean fastScroll;

	/**
	 * Sends, in order, the connection request, the provider id, the agent text and the platform
	 * name, then shows a cancellable connecting message. `startLogin` calls it only when the
	 * channel is not yet connected.
	 */
	public static void startSession()
	{
		PacketChannel.getInstance().connect(Config.ip, Config.port);
		PacketSender.getInstance().sendGuiProvider(Config.providerId);
		System.out.println("[gi] DATA= " + LoginScreen.agentData);
		PacketSender.getInstance().sendStringData(LoginScreen.agentData);
		PacketSender.getInstance().sendPlatformName();
		GameCanvas.showCancelMessage(Strings.connectingMessage());
	}
	String message;
	public Task usernameField;
	public Task passwordField;
	/**
	 * These are the last two arguments of the two `drawFilledRect` calls under the ball. After the
	 * left hit they also give the position of the hit effect.
	 */
	private int anchorX;
	private int anchorY;
	private int baseY;
	/**
	 * Vertical camera offset. It starts at -1500 and rises toward 0, and `update` clamps it to 0
	 * or less; `paint` translates by `-scrollY` so intro objects can use world y values far above
	 * the screen.
	 */
	private int scrollY;
	/**
	 * Bounce physics for the falling image at `lineY`. Each rebound sets `speedY` to
	 * `-bounceStep`, then lowers `bounceStep` by 4, giving rebounds of 17, 13, 9, 5 and 1. After
	 * that, positive speeds keep the clamp holding `lineY` at `limitY`.
	 */
	private int speedY;
	private int bounceStep;
	private int velocity;
	/**
	 * `swingTimer` cycles from 0 to 29. On even frames `swingOffset` falls while the timer is 15
	 * or less and rises otherwise, so the falling image sways under the ball.
	 */
	private int swingOffset;
	private int swingTimer;
	/**
	 * Each flag is set once, when its rocket reaches the ball. Setting it hides that rocket, and
	 * `leftHit` also starts the fall.
	 */
	private boolean leftHit;
	private boolean rightHit;
	/**
	 * `paint` draws layer i at x = `layerY[i]` and y = `layerX[i] - 1500`. `update` moves `layerY`
	 * by `layerSpeed[i] * (2 - i % 2)`, so layer 0 moves -10 per frame and layer 1 moves -3.
	 */
	private int[] layerX;
	private int[] layerSpeed;
	private int[] layerAccel;
	private int[] layerY;
	/**
	 * X positions of the two rockets, which start 15 px past the right edge. `ballPosY` holds
	 * their world y values.
	 */
	private int[] ballPos;
	private int[] ballPosY;
	/**
	 * X positions for three rows of decoration, spaced 120, 200 and 300 world pixels apart
	 * vertically.
	 */
	private int[] farXs;
	private int[] midXs;
	private int[] nearXs;
	/**
	 * Set on landing. It enables the bounce in `update` and the form input in mode-3
	 * `handleInput`.
	 */
	private boolean scrolling;
	private boolean showHint;
	private int panelX;
	/**
	 * Used only by `layoutFields`, to park the fields off-screen horizontally.
	 */
	private int boxY;
	private int ballX;
	private int ballY;
	private int lineX;
	private int lineY;
	/**
	 * Field width, clamped to 70–99 and forced to 70 on screens narrower than 200. For example, a
	 * width of 240 gives 210, clamped to 99, and a width of 90 gives 60, raised to 70.
	 */
	private int boxH;
	/**
	 * The y at which the falling image rests after landing.
	 */
	private int limitY;
	/**
	 * 0 means the username field, 1 the password field and 2 the remember toggle; `updateFocus`
	 * turns this value into active flags and buttons.
	 */
	int focus;
	MenuItem loginCommand;
	MenuItem menuCommand;
	private MenuItem rememberCommand;
	int serverIndex;
	/**
	 * After landing, `fadeTimer` counts 20 update frames before the burst of effects near the
	 * logo.
	 */
	private boolean fadingIn;
	/**
	 * Recomputed at the start of each `update`: 15 when `fastScroll` is set, otherwise 0.
	 */
	private int scrollStep4;
	private int fadeTimer;

	public LoginScreen()
	{
		this.message = "";
		// The starting y values of the ball, rockets and falling image below are measured from
		// this -1500, as are the decoration rows in `paint`.
		this.scrollY = -1500;
		this.speedY = 0;
		this.bounceStep = 17;
		this.layerX = new int[] { 40, 70, 90, 160 };
		this.layerSpeed = new int[] { -5, -3, -4, -3 };
		this.ballPos = new int[] { GameCanvas.screenWidth + 15, GameCanvas.screenWidth + 15 };
		this.ballPosY = new int[2];
		this.farXs = new int[] { -50, 0, 30, GameCanvas.screenWidth / 2, GameCanvas.screenWidth - 10, GameCanvas.screenWidth + 20, 100 };
		this.midXs = new int[] { GameCanvas.screenWidth / 2 - 20, 50, GameCanvas.screenWidth / 2 + 40, 100, GameCanvas.screenWidth - 40, GameCanvas.screenWidth - 10, 100 };
		this.nearXs = new int[] { GameCanvas.screenWidth - 80, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2 - 50, 30 };
		this.showHint = true;
		this.layerY = new int[] { GameCanvas.screenWidth, GameCanvas.screenWidth + 100, GameCanvas.screenWidth - 10, GameCanvas.screenWidth + 50 };
		this.layerAccel = new int[4];
		// A stored value of 0 or below is replaced by 50 before the volume is applied.
		if ((LoginScreen.volume = GameUtil.loadFirstByte("sound")) <= 0)
		{
			LoginScreen.volume = 50;
			Sound2.setVolume(0);
		}
		Sound2.setVolume(LoginScreen.volume);
		this.mode = 0;
		this.active = true;
		LoginScreen.fallingImage = GameScreen.logoImage;
		if (GameScreen.particles == null)
		{
			GameScreen.particles = new SpriteList();
		}
		GameScreen.particles.trySpawn(-100, -100, (byte)19);
		GameScreen.effects = new Vector();
		new Effect(-100, -100, (byte)0);
		// The stored graphics level is used as an index into `OptionsScreen.optionLabels` and
		// cycled through 0–2 by mode-1 input, and -1 becomes 0.
		if ((GameScreen.mode = (byte)GameUtil.loadFirstByte("graphic")) == -1)
		{
			GameScreen.mode = 0;
		}
		// `drawRgb` is true only when the stored byte is exactly 0.
		Flags.drawRgb = (GameUtil.loadFirstByte("drawRGB") == 0);
		// On screens narrower than 200 the bar height is not subtracted. For example, with a
		// height of 320 and a bar height of 20 on a wide screen, baseY = 300 - 125 = 175.
		this.baseY = ((GameCanvas.screenWidth < 200) ? GameCanvas.screenHeight : (GameCanvas.screenHeight - Screen.barHeight)) - 125;
		this.ballX = -100;
		// With `scrollY` at -1500, the ball starts at y -1440, the falling image at -1320 and
		// rocket 0 at -1359.
		this.ballY = this.scrollY + 60;
		this.lineX = -100;
		this.lineY = this.scrollY + 180;
		this.ballPosY[0] = this.scrollY + 141;
		this.ballPosY[1] = -1450;
		MapObjectManager.mapHeight = GameCanvas.screenHeight;
		this.boxH = GameCanvas.screenWidth - 30;
		if (this.boxH < 70)
		{
			this.boxH = 70;
		}
		if (this.boxH > 99)
		{
			this.boxH = 99;
		}
		if (GameCanvas.screenWidth < 200)
		{
			this.boxH = 70;
		}
		// `>>` binds more loosely than `-`, so this is half of `(screenWidth - boxH)`. For
		// example, a width of 240 and boxH 99 give 70 + 29 = 99, which puts the username field at
		// x -99 and the password field at x 339.
		this.boxY = (GameCanvas.screenWidth - this.boxH >> 1) + 29;
		(this.usernameField = new Task()).y = GameCanvas.centerY - Screen.lineHeight - 9;
		this.usernameField.width = this.boxH;
		this.usernameField.height = Screen.lineHeight + 2;
		this.usernameField.active = true;
		this.usernameField.focusable = true;
		this.usernameField.setLayer(3);
		(this.passwordField = new Task()).y = GameCanvas.centerY - 4;
		this.passwordField.width = this.boxH;
		this.passwordField.height = Screen.lineHeight + 2;
		this.passwordField.active = false;
		this.passwordField.focusable = true;
		this.passwordField.setLayer(2);
		this.usernameField.setImage(GameUtil.loadString("caroun"));
		this.passwordField.setImage(GameUtil.loadString("caropass"));
		if ((LoginScreen.rememberFlag = GameUtil.loadFirstByte("remember")) == -1)
		{
			LoginScreen.rememberFlag = 0;
		}
		this.layoutFields();
		// On narrow screens the resting point is 40 px above the username field's constructor y;
		// otherwise it is 40 px above `baseY`.
		this.limitY = ((GameCanvas.screenWidth < 200) ? this.usernameField.y : this.baseY) - 40;
		this.focus = 0;
		// Checks run in a fixed order: an empty trimmed username, then an empty password, then
		// whether server names exist. The username is lowercased and trimmed only for the
		// emptiness test, while `startLogin` lowercases it without trimming.
		this.loginCommand = new MenuItem(Strings.loginLabel(), new Action() {
			public final void run() {
				final String lowerCase = LoginScreen.this.usernameField.getText().toLowerCase().trim();
				final String text = LoginScreen.this.passwordField.getText();
				if (lowerCase.equals(""))
				{
					GameCanvas.showOkMessage(Strings.enterUsernameMessage());
				}
				else if (text.equals(""))
				{
					// The OK item runs `ScreenEnterAction` on this screen.
					GameCanvas.menu.setup(Strings.enterPasswordMessage(), null, new MenuItem("OK", new ScreenEnterAction(LoginScreen.this)), null);
					GameCanvas.currentScreen = GameCanvas.menu;
				}
				else if (Walker.nameTable == null || Walker.nameTable.length == 0)
				{
					// Connecting runs on its own thread, so the screen keeps updating and painting
					// meanwhile.
					new Thread(new ConnectAction(LoginScreen.this)).start();
					LoginScreen.this.serverIndex = 0;
				}
				else
				{
					LoginScreen.this.mode = 4;
					// A negative stored server index becomes 0.
					if ((LoginScreen.this.serverIndex = GameUtil.loadFirstByte("mcntn_data")) < 0)
					{
						LoginScreen.this.serverIndex = 0;
					}
					LoginScreen.this.middleButton = new MenuItem(Strings.nextLabel(), new ServerSelectAction(LoginScreen.this));
					LoginScreen.this.leftButton = new MenuItem(Strings.exitLabel(), new QuitAction(LoginScreen.this));
					LoginScreen.this.rightButton = new MenuItem(Strings.serverLabel(), new ServerAction(LoginScreen.this));
				}
			}
		});
		// Builds a fresh six-item list each time it runs and opens the popup with the first item
		// selected. The wipe-data item asks a two-button question, where the first choice runs
		// `CleanupAction` wrapping `RefreshAction4` and the second runs `RefreshAction`.
		this.menuCommand = new MenuItem("Menu", new Action() {
			public final void run() {
				final Vector<MenuItem> vector = new Vector<>();
				vector.addElement(new MenuItem(Strings.profileLabel(), new NameCheckAction(LoginScreen.this)));
				vector.addElement(new MenuItem(Strings.settingsLabel(), new SettingsAction(LoginScreen.this)));
				vector.addElement(new MenuItem(Strings.helpLabel(), new HelpAction(LoginScreen.this)));
				vector.addElement(new MenuItem(Strings.scoreLabel(), new CallAction(LoginScreen.this)));
				vector.addElement(new MenuItem(Strings.wipeDataLabel(), () -> GameCanvas.showDialogTwoButtons(Strings.wipeDataQuestion(), new CleanupAction(new RefreshAction4(LoginScreen.this)), new RefreshAction(LoginScreen.this))));
				vector.addElement(new MenuItem(Strings.quitLabel(), new QuitAction(LoginScreen.this)));
				GameCanvas.popupScreen.showItems(vector, 0);
			}
		});
		this.rememberCommand = new MenuItem(Strings.rememberLabel(), new Action() {
			public final void run() {
				LoginScreen.this.toggleRemember();
			}
		});
		// Makes the label match the flag loaded from storage.
		if (LoginScreen.rememberFlag == 1)
		{
			this.rememberCommand.label = Strings.rememberedLabel();
		}
		// Chains the setup steps. This button saves the speed and enters mode 1, then installs a
		// button that saves the graphics level and updates the map unless the level is 2. That
		// second button enters mode 2 with back and play buttons.
		this.middleButton = new MenuItem(Strings.nextLabel(), new Action() {
			@Override
			public void run() {
				GameUtil.saveByte("speed", GameCanvas.speed);
				LoginScreen.this.mode = 1;
				LoginScreen.this.active = true;
				LoginScreen.this.middleButton = new MenuItem(Strings.nextLabel(), new Action() {
					@Override
					public void run() {
						GameUtil.saveByte("graphic", GameScreen.mode);
						if (GameScreen.mode != 2) {
							GameScreen.sceneManager.updateMap();
						}
						LoginScreen.this.mode = 2;
						LoginScreen.this.active = true;
						LoginScreen.this.middleButton = null;
						LoginScreen.this.leftButton = new MenuItem(Strings.backLabel(), new GraphicAction(LoginScreen.this));
						LoginScreen.this.rightButton = new MenuItem(Strings.playLabel(), new PlayAction(LoginScreen.this));
					}
				});
			}
		});
	}

	/**
	 * Parks both fields outside the screen, one past each side. `paint` sets their x again on its
	 * next call, so this lasts only until then.
	 */
	private void layoutFields()
	{
		this.usernameField.x = -this.boxY;
		this.passwordField.x = GameCanvas.screenWidth + this.boxY;
	}

	/**
	 * The right button becomes the focused field's own button, and the middle button becomes
	 * login. With focus 2, the right button is removed and the middle button toggles remember.
	 * Values outside 0–2 change nothing.
	 */
	private void updateFocus()
	{
		if (this.focus == 0)
		{
			this.usernameField.active = true;
			this.passwordField.active = false;
			this.rightButton = this.usernameField.button;
			this.middleButton = this.loginCommand;
		}
		if (this.focus == 1)
		{
			this.usernameField.active = false;
			this.passwordField.active = true;
			this.rightButton = this.passwordField.button;
			this.middleButton = this.loginCommand;
		}
		if (this.focus == 2)
		{
			this.usernameField.active = false;
			this.passwordField.active = false;
			this.rightButton = null;
			this.middleButton = this.rememberCommand;
		}
	}

	/**
	 * Raw keys reach a field only when no overlay screen is current. Any focus other than 0,
	 * including 2, sends them to the password field.
	 */
	@Override
	public final void onKeyPressed(final int n) {
		if (GameCanvas.currentScreen == null) {
			if (this.focus == 0) {
				this.usernameField.onKeyPressed(n);
			} else {
				this.passwordField.onKeyPressed(n);
			}
		}
	}

	@Override
	public void paint(final Painter graphics) {
		// On screens up to 184 wide the panel is taken as 152 wide, otherwise 184. For example, a
		// width of 240 gives panelX = 120 - 92 = 28, and a width of 176 gives 88 - 76 = 12.
		this.panelX = (GameCanvas.screenWidth / 2 - (184 >= GameCanvas.screenWidth ? 152 : 184) / 2);
		this.usernameField.x = this.panelX + 70;
		this.usernameField.y = this.baseY + 25;
		this.passwordField.x = this.panelX + 70;
		this.passwordField.y = this.baseY + 50;
		if (GameCanvas.isSmallScreen) {
			this.passwordField.y = this.baseY + 60;
		}
		switch (this.mode) {
			case 0:
				Display.drawBackground(graphics);
				Screen.drawTopBar(graphics);
				final int n = GameCanvas.centerY - 38;
				// The displayed speed is `GameCanvas.speed + 1`, so stored values 0–9 appear as
				// 1–10.
				Cache.titleFont.drawText(graphics, "Tốc độ (Speed Game)", GameCanvas.centerX, n, 2);
				Cache.titleFont.drawText(graphics, String.valueOf(GameCanvas.speed + 1), GameCanvas.centerX, n + 18, 2);
				final Image image = CharacterSelectScreen.tileImages[3];
				// Adding `frameCounter % 3` on the left and subtracting it on the right makes the
				// two arrows pulse up to 2 px toward the centre.
				final int n2 = GameCanvas.centerX - 30 + GameCanvas.frameCounter % 3;
				final int n3 = GameCanvas.centerY - 11;
				GameUtil.drawClipped(graphics, image, 0, 0, 13, 11, 4, n2, n3, 3);
				GameUtil.drawClipped(graphics, CharacterSelectScreen.tileImages[3], 0, 0, 13, 11, 7, GameCanvas.centerX + 30 - GameCanvas.frameCounter % 3, n3, 3);
				Cache.hintFont.drawText(graphics, "Có thể chỉnh sửa sau trong cài đặt cấu hình", GameCanvas.centerX, GameCanvas.centerY + 7, 2);
				break;
			case 1:
				Display.drawBackground(graphics);
				Screen.drawTopBar(graphics);
				final int n4 = GameCanvas.centerY - 38;
				Cache.titleFont.drawText(graphics, Strings.graphicsLabel(), GameCanvas.centerX, n4, 2);
				Cache.titleFont.drawText(graphics, OptionsScreen.optionLabels[GameScreen.mode], GameCanvas.centerX, n4 + 18, 2);
				final Image image2 = CharacterSelectScreen.tileImages[3];
				final int n5 = GameCanvas.centerX - 30 + GameCanvas.frameCounter % 3;
				final int n6 = GameCanvas.centerY - 11;
				GameUtil.drawClipped(graphics, image2, 0, 0, 13, 11, 4, n5, n6, 3);
				GameUtil.drawClipped(graphics, CharacterSelectScreen.tileImages[3], 0, 0, 13, 11, 7, GameCanvas.centerX + 30 - GameCanvas.frameCounter % 3, n6, 3);
				break;
			case 2:
				Display.drawBackground(graphics);
				Screen.drawTopBar(graphics);
				final int n7 = GameCanvas.centerY - 38;
				Cache.titleFont.drawText(graphics, Strings.soundLabel(), GameCanvas.centerX, n7, 2);
				Cache.titleFont.drawText(graphics, LoginScreen.volume + "%", GameCanvas.centerX, n7 + 18, 2);
				final Image image3 = GameScreen.images[3];
				final int n8 = GameCanvas.centerX - 30 + GameCanvas.frameCounter % 3;
				final int n9 = GameCanvas.centerY - 11;
				GameUtil.drawClipped(graphics, image3, 0, 0, 13, 11, 4, n8, n9, 3);
				GameUtil.drawClipped(graphics, GameScreen.images[3], 0, 0, 13, 11, 7, GameCanvas.centerX + 30 - GameCanvas.frameCounter % 3, n9, 3);
				// The banner is drawn only on screens wider than 200.
				if (GameCanvas.screenWidth > 200) {
					graphics.drawTexture(LoginScreen.bannerImage, GameCanvas.centerX, 10, 3);
					break;
				}
				break;
			case 3:
			case 4:
				graphics.translate(0, -this.scrollY);
				// intro animation, drawn only until the falling object lands
				if (this.active) {
					graphics.setColor(6606845);
					graphics.drawOval(0, this.scrollY, GameCanvas.screenWidth, GameCanvas.screenHeight);
					graphics.setColor(7612928);
					for (int i = 0; i < 4; ++i) {
						graphics.drawTexture(Background.layers[i % 2], this.layerY[i], this.layerX[i] - 1500, 0);
					}
					// Row j sits at world y `j * 120 - 1200`, which runs from -1200 to -480. It is
					// drawn only while inside the visible band, and only drawn rows drift right by
					// `1 + scrollStep4`, so this movement happens in `paint`, not `update`.
					for (int j = 0; j < 7; ++j) {
						final int n10 = j * 120 - 1200;
						if (n10 >= this.scrollY - 50 && n10 <= this.scrollY + GameCanvas.screenHeight) {
							graphics.drawTexture(Background.layers[0], this.farXs[j], n10, 0);
							final int[] farXs = this.farXs;
							final int n11 = j;
							farXs[n11] += 1 + this.scrollStep4;
						}
					}
					// Rows sit at world y values from -1100 to 100 and drift only on even frame
					// counts.
					for (int k = 0; k < 7; ++k) {
						final int n12 = k * 200 - 1100;
						if (n12 >= this.scrollY - 50 && n12 <= this.scrollY + GameCanvas.screenHeight) {
							graphics.drawTexture(Background.layers[1], this.midXs[k] + (k << 2) - 90, n12, 0);
							if (GameCanvas.frameCounter % 2 == 0) {
								final int[] midXs = this.midXs;
								final int n13 = k;
								midXs[n13] += 1 + this.scrollStep4;
							}
						}
					}
					// Rows sit at world y values from -700 to 200 and do not drift.
					for (int l = 0; l < 4; ++l) {
						final int n14 = l * 300 - 700;
						if (n14 >= this.scrollY - 50 && n14 <= this.scrollY + GameCanvas.screenHeight) {
							graphics.drawTexture(Display.cloudSprite, this.nearXs[l] - 50, n14, 0);
						}
					}
					graphics.drawFilledRect(this.ballX - 5, this.ballY + 48, this.anchorX, this.anchorY);
					graphics.drawFilledRect(this.ballX + 5, this.ballY + 48, this.anchorX, this.anchorY);
					graphics.drawTexture(LoginScreen.ballImage, this.ballX, this.ballY, 3);
					// The pointer sprite and rocket 0 disappear once the left hit happens.
					if (!this.leftHit) {
						graphics.drawTexture(Display.pointerSprite, this.lineX, this.lineY - 39, 17);
						GameUtil.drawClipped(graphics, LoginScreen.rocketImage, 0, 0, 15, 15, 2, this.ballPos[0], this.ballPosY[0], 0);
					}
					if (!this.rightHit) {
						GameUtil.drawClipped(graphics, LoginScreen.rocketImage, 0, 0, 15, 15, 2, this.ballPos[1], this.ballPosY[1], 0);
					}
				}
				Display.drawBackLayer(graphics);
				Background.draw(graphics);
				Display.drawFrontLayer(graphics);
				Cache.textFont.drawText(graphics, Config.version, GameCanvas.screenWidth - 2, 2, 1);
				final int char1 = (GameCanvas.screenWidth < 200) ? 3 : 4;
				final int n15 = GameCanvas.isSmallScreen ? 120 : 100;
				Screen.drawTitledPanel(graphics, this.baseY, char1, n15, "");
				graphics.drawTexture(LoginScreen.fallingImage, this.lineX, this.lineY, 3);
				graphics.drawTexture(GameScreen.logo2Image, GameCanvas.screenWidth / 2 + 50, this.usernameField.y - 50, 3);
				if (this.showHint) {
					graphics.drawTexture(Display.dotSprite, GameCanvas.screenWidth / 2 + 20, this.usernameField.y - 95, 0);
					graphics.drawTexture(Display.dotSprite, GameCanvas.screenWidth / 2 + 25, this.usernameField.y - 70, 0);
					graphics.drawTexture(Display.dotSprite, GameCanvas.screenWidth / 2 + 17, this.usernameField.y - 63, 0);
				}
				final int n16 = (GameCanvas.screenHeight - this.baseY - GameCanvas.screenHeight - Screen.barHeight) / 21;
				for (int n17 = 0; n17 < n16 + 1; ++n17) {
					graphics.drawTexture(Display.fenceSprite, this.usernameField.x + 65, this.baseY + GameCanvas.screenHeight + n17 * 21, 0);
				}
				GameScreen.particles.render(graphics);
				for (int n18 = 0; n18 < GameScreen.effects.size(); ++n18) {
					((Effect)GameScreen.effects.elementAt(n18)).render(graphics);
				}
				Cache.titleFont.drawText(graphics, Strings.usernameLabel() + ":", this.usernameField.x - 59, this.usernameField.y + 4, 0);
				this.usernameField.paint(graphics);
				graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				Cache.titleFont.drawText(graphics, Strings.passwordLabel() + ":", this.passwordField.x - 59, this.passwordField.y + 4, 0);
				Cache.titleFont.drawText(graphics, Strings.rememberLabel(), this.panelX + 120 - ((GameCanvas.screenWidth < 200) ? 30 : 0), this.passwordField.y + 35 - (GameCanvas.isSmallScreen ? 0 : 10), 0);
				// The 18x16 checkbox frame comes from row `rememberFlag * 16` of the strip and
				// sits 30 px right of its label. The touch area in `handleInput` is a separate
				// 30x30 box.
				GameUtil.drawClipped(graphics, LoginScreen.rememberImage, 0, LoginScreen.rememberFlag * 16, 18, 16, 0, this.panelX + 120 - ((GameCanvas.screenWidth < 200) ? 30 : 0) + 30, this.passwordField.y + 35 - (GameCanvas.isSmallScreen ? 0 : 10), 0);
				this.passwordField.paint(graphics);
				// The loading dialog is rebuilt on every paint with the current percentage.
				if (LoginScreen.loading) {
					GameCanvas.menu.setup(Strings.loadingLabel() + " " + LoginScreen.loadingProgress + "%", null, null, null);
				}
				// Server rows are 20 px apart, starting at half the screen height. The highlight
				// bar is drawn at `serverIndex * 20` from there, matching how `handleInput` maps
				// touches back to rows.
				if (this.mode == 4) {
					graphics.translate(0, 0);
					graphics.setColor(56064);
					graphics.drawOval(0, GameCanvas.screenHeight / 2 - 3, GameCanvas.screenWidth, (Walker.nameTable == null) ? Screen.lineHeight : (Walker.nameTable.length * Screen.lineHeight));
					graphics.setColor(16767817);
					graphics.drawOval(0, GameCanvas.screenHeight / 2 + this.serverIndex * 20 - 3, GameCanvas.screenWidth, Screen.lineHeight);
					if (Walker.nameTable != null) {
						Cache.titleFont.drawText(graphics, "Chọn máy chủ", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - Walker.nameTable.length * 20 / 2 - 10, 3);
						for (int n19 = 0; n19 < Walker.nameTable.length; ++n19) {
							Cache.menuFont.drawText(graphics, Walker.nameTable[n19], GameCanvas.screenWidth / 2, n19 * 20 + GameCanvas.screenHeight / 2, 3);
						}
					} else {
						Cache.titleFont.drawText(graphics, "Chọn máy chủ", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 20, 3);
						Cache.menuFont.drawText(graphics, "<Chưa có thông tin>", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
					}
				}
				break;
		}
		super.paint(graphics);
	}

	@Override
	public final void show() {
		Config.reload();
		this.layoutFields();
		super.show();
	}

	@Override
	public final void update() {
		// Clamps the camera so it never passes 0.
		if (this.scrollY > 0) {
			this.scrollY = 0;
		}
		if (this.fastScroll) {
			this.scrollStep4 = 15;
		} else {
			this.scrollStep4 = 0;
		}
		switch (this.mode) {
			case 0:
			case 1:
			case 2: {
				Background.update();
				break;
			}
			case 3:
			case 4: {
				// The `break` at the end of this block means the fade, bounce and field updates
				// below run only after the intro has ended.
				if (this.active) {
					for (int i = 0; i < 4; ++i) {
						final int[] layerY = this.layerY;
						final int n = i;
						layerY[n] += this.layerSpeed[i] * (2 - i % 2) - this.scrollStep4;
						final int[] layerX = this.layerX;
						final int n2 = i;
						layerX[n2] += this.layerAccel[i] * (2 - i % 2);
						if (this.layerY[i] + Background.layers[i % 2].getWidth() < 0) {
							this.layerY[i] = GameCanvas.screenWidth + 50;
						}
					}
					// The ball crosses the screen at 2 px per frame, or 17 with fast scroll.
					this.ballX += 2 + this.scrollStep4;
					// Once the ball passes `screenWidth/2 - 10`, rocket 0 flies left at 10 px per
					// frame and leaves particles until the left hit.
					if (this.ballX >= GameCanvas.screenWidth / 2 - 10) {
						final int[] ballPos2 = this.ballPos;
						final int n4 = 0;
						ballPos2[n4] -= 10 + this.scrollStep4;
						if (!this.leftHit) {
							GameScreen.particles.trySpawn(this.ballPos[0] + 20, this.ballPosY[0] + 5, (byte)19);
						}
					}
					// Rocket 1 starts after the ball passes a third of the width and stops once it
					// reaches -15. Its particle trail is skipped during fast scroll.
					if (this.ballPos[1] > -15 && this.ballX > GameCanvas.screenWidth / 3) {
						final int[] ballPos3 = this.ballPos;
						final int n5 = 1;
						ballPos3[n5] -= 12 + this.scrollStep4;
						if (!this.rightHit && this.scrollStep4 == 0) {
							GameScreen.particles.trySpawn(this.ballPos[1] + 20, this.ballPosY[1] + 5, (byte)19);
						}
					}
					// Until the left hit, the falling image follows the ball plus the sway offset,
					// and the anchor values track it.
					if (!this.leftHit) {
						this.lineX = this.ballX + this.swingOffset;
						this.anchorX = this.lineX - 1;
						this.anchorY = this.lineY - 40;
						++this.swingTimer;
						if (this.swingTimer == 30) {
							this.swingTimer = 0;
						}
						if (GameCanvas.frameCounter % 2 == 0) {
							if (this.swingTimer <= 15) {
								--this.swingOffset;
							} else {
								++this.swingOffset;
							}
						}
					}
					// Fires once, when rocket 1 has reached `ballX + 80` while on screen. The six
					// debris particles are skipped during fast scroll.
					if (this.ballPos[1] <= GameCanvas.screenWidth && this.ballX >= 0 && this.ballPos[1] <= this.ballX + 80 && !this.rightHit) {
						this.rightHit = true;
						new Effect(this.ballX + 80, this.ballY, (byte)0);
						if (this.scrollStep4 == 0) {
							for (int j = 0; j < 6; ++j) {
								GameScreen.particles.trySpawnLimited(this.ballX + 80, this.ballY, GameUtil.nextRandomMod(j + 1), GameUtil.randomRange(-8, -5), (byte)3);
							}
						}
					}
					// Once rocket 0 is at or left of `ballX - 12`, this block runs every frame.
					// Rocket 0 keeps moving left while the ball moves right, so the condition
					// stays true until the rocket leaves the screen.
					if (this.ballPos[0] <= GameCanvas.screenWidth && this.ballX >= 0 && this.ballPos[0] <= this.ballX - 12) {
						if (!this.leftHit) {
							this.leftHit = true;
							new Effect(this.anchorX, this.anchorY, (byte)0);
							if (this.scrollStep4 == 0) {
								for (int k = 0; k < 6; ++k) {
									GameScreen.particles.trySpawnLimited(this.anchorX, this.anchorY, GameUtil.nextRandomMod(k + 1), GameUtil.randomRange(-8, -5), (byte)3);
								}
							}
						}
						if (this.leftHit) {
							// The image drifts left by 2 px per frame (7 with fast scroll) but
							// stops at `screenWidth/2 - 10`.
							this.lineX -= this.scrollStep4 / 3 + 2;
						}
						if (this.lineX <= GameCanvas.screenWidth / 2 - 10) {
							this.lineX = GameCanvas.screenWidth / 2 - 10;
						}
						// Gravity: `velocity` grows by 1 per frame, so the drop per frame grows by
						// 1 px every two frames (0, 1, 1, 2, 2, …) without fast scroll.
						this.velocity += 1 + this.scrollStep4;
						this.lineY += this.velocity / 2 + this.scrollStep4;
						for (int l = 0; l < this.layerX.length; ++l) {
							final int[] layerX2 = this.layerX;
							final int n6 = l;
							layerX2[n6] -= 2 + this.scrollStep4;
						}
						// Without fast scroll, the camera follows only while the shared effects
						// list is empty.
						if (GameScreen.effects.size() == 0 || this.scrollStep4 != 0) {
							this.scrollY += this.velocity / 2 + 2 + this.scrollStep4;
						}
						if (this.scrollY > 0) {
							this.scrollY = 0;
						}
						this.anchorX = this.ballX + this.swingOffset - 1;
						// Landing clamps the image 10 px below its resting point, starts the first
						// rebound at -17, ends the intro, snaps the camera to 0 and installs the
						// form buttons.
						if (this.lineY > this.limitY + 10) {
							this.lineY = this.limitY + 10;
							this.speedY = -this.bounceStep;
							this.bounceStep -= 4;
							this.active = false;
							this.scrolling = true;
							this.fastScroll = false;
							this.fadingIn = true;
							this.scrollY = 0;
							this.rightButton = this.usernameField.button;
							this.leftButton = this.menuCommand;
							this.middleButton = this.loginCommand;
						}
					}
					break;
				}
				// Twenty frames after landing, this sends one particle toward the logo and adds
				// three effects. It then spawns six debris particles with positive and six with
				// negative horizontal values, and the hint dots stop showing.
				if (this.fadingIn && ++this.fadeTimer == 20) {
					this.fadeTimer = 0;
					this.fadingIn = false;
					GameScreen.particles.spawn(GameCanvas.screenWidth, 0, GameCanvas.screenWidth / 2 + 45, this.usernameField.y - 50, 0);
					if (!this.fastScroll) {
						new Effect(GameCanvas.screenWidth / 2 + 40, this.usernameField.y - 80, (byte)0);
						new Effect(GameCanvas.screenWidth / 2 + 40, this.usernameField.y - 50, (byte)0);
						new Effect(GameCanvas.screenWidth / 2 + 40, this.usernameField.y - 20, (byte)0);
					}
					for (int n7 = 0; n7 < 6; ++n7) {
						GameScreen.particles.trySpawnLimited(GameCanvas.screenWidth / 2 + 40, this.usernameField.y - 50, GameUtil.nextRandomMod(n7 + 1), GameUtil.randomRange(-8, -5), (byte)3);
					}
					for (int n8 = 0; n8 < 6; ++n8) {
						GameScreen.particles.trySpawnLimited(GameCanvas.screenWidth / 2 + 40, this.usernameField.y - 50, -GameUtil.nextRandomMod(n8 + 1), GameUtil.randomRange(-8, -5), (byte)2);
					}
					this.showHint = false;
				}
				if (this.scrolling) {
					// Each frame adds 3 to the speed. For example, starting from -17 the image
					// rises by 14, then 11, then 8, and so on, until it passes `limitY` and
					// rebounds.
					this.lineY += (this.speedY += 3);
					if (this.lineY > this.limitY) {
						this.lineY = this.limitY;
						this.speedY = -this.bounceStep;
						this.bounceStep -= 4;
					}
				}
				Background.update();
				this.usernameField.update();
				this.passwordField.update();
				if (LoginScreen.loading) {
					LoginScreen.loadingProgress += 2;
					if (LoginScreen.loadingProgress > LoginScreen.loadingMax) {
						LoginScreen.loadingProgress = LoginScreen.loadingMax;
					}
				}
				break;
			}
		}
		// Particles and effects are updated in every mode, not only during the intro.
		GameScreen.particles.update();
		for (int n9 = 0; n9 < GameScreen.effects.size(); ++n9) {
			((Effect)GameScreen.effects.elementAt(n9)).update();
		}
	}

	@Override
	public final void handleInput() {
		switch (this.mode) {
			case 0: {
				// In mode 0, index 4 lowers the speed and index 6 raises it, and both wrap around
				// within 0–9. `clearInput` stops a held key from stepping again.
				if (GameCanvas.keyPressedState[4]) {
					if (--GameCanvas.speed < 0) {
						GameCanvas.speed = 9;
					}
					GameCanvas.updateFrameDelay();
					Screen.clearInput();
				}
				if (GameCanvas.keyPressedState[6]) {
					if (++GameCanvas.speed > 9) {
						GameCanvas.speed = 0;
					}
					GameCanvas.updateFrameDelay();
					Screen.clearInput();
				}
				// A touch sets the same key flags, which were already checked above, so the change
				// takes effect on the next `handleInput` call.
				if (GameCanvas.pointerDragged) {
					if (GameCanvas.isPointerInRect(GameCanvas.centerX - 50, GameCanvas.centerY - 25, 50, 50)) {
						GameCanvas.keyPressedState[4] = true;
					}
					if (GameCanvas.isPointerInRect(GameCanvas.centerX, GameCanvas.centerY - 25, 50, 50)) {
						GameCanvas.keyPressedState[6] = true;
						break;
					}
					break;
				}
				else {
					break;
				}
			}
			case 1: {
				if (GameCanvas.keyPressedState[4]) {
					// In mode 1 the directions are the reverse of mode 0: index 4 raises the level
					// and index 6 lowers it, wrapping within 0–2.
					if (++GameScreen.mode > 2) {
						GameScreen.mode = 0;
					}
					Screen.clearInput();
				}
				if (GameCanvas.keyPressedState[6]) {
					if (--GameScreen.mode < 0) {
						GameScreen.mode = 2;
					}
					Screen.clearInput();
				}
				if (GameCanvas.pointerDragged) {
					if (GameCanvas.isPointerInRect(GameCanvas.centerX - 50, GameCanvas.centerY - 25, 50, 50)) {
						GameCanvas.keyPressedState[4] = true;
					}
					if (GameCanvas.isPointerInRect(GameCanvas.centerX, GameCanvas.centerY - 25, 50, 50)) {
						GameCanvas.keyPressedState[6] = true;
						break;
					}
					break;
				}
				else {
					break;
				}
			}
			case 2: {
				// Steps the volume down or up by 10, guarded by the `> 0` and `< 100` checks.
				if (GameCanvas.keyPressedState[4]) {
					if (LoginScreen.volume > 0) {
						LoginScreen.volume -= 10;
					}
					Screen.clearInput();
				}
				if (GameCanvas.keyPressedState[6]) {
					if (LoginScreen.volume < 100) {
						LoginScreen.volume += 10;
					}
					Screen.clearInput();
					break;
				}
				break;
			}
			case 3: {
				// Form input works only after landing. Index 2 moves focus up and index 8 moves it
				// down, both wrapping through 0–2.
				if (this.scrolling) {
					if (GameCanvas.keyPressedState[2]) {
						if (--this.focus < 0) {
							this.focus = 2;
						}
						this.updateFocus();
						Screen.clearInput();
					}
					if (GameCanvas.keyPressedState[8]) {
						if (++this.focus > 2) {
							this.focus = 0;
						}
						Screen.clearInput();
						this.updateFocus();
					}
					if (GameCanvas.pointerDragged) {
						// The remember touch box moves with `swingOffset`, which stops changing
						// after the left hit.
						if (GameCanvas.isPointerInRect(this.panelX + 140 - this.swingOffset, this.passwordField.y + 28, 30, 30)) {
							this.toggleRemember();
						}
						// The first tap on an unfocused field only moves focus to it, and a second
						// tap activates it.
						if (GameCanvas.isPointerInRect(this.usernameField.x, this.usernameField.y, this.usernameField.width, this.usernameField.height)) {
							if (this.focus != 0) {
								this.focus = 0;
							}
							else {
								this.usernameField.activate();
							}
							this.updateFocus();
						}
						if (GameCanvas.isPointerInRect(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
							if (this.focus != 1) {
								this.focus = 1;
							}
							else {
								this.passwordField.highlighted = true;
								this.passwordField.activate();
							}
							this.updateFocus();
						}
					}
				}
				// Key 13 speeds up the intro. After the intro, a set `fastScroll` returns early
				// and skips `super.handleInput`.
				if (this.active) {
					if (GameCanvas.keyPressedState[13]) {
						this.fastScroll = true;
						Screen.clearInput();
					}
				}
				else if (this.fastScroll) {
					return;
				}
				break;
			}
			case 4: {
				// Without server names, mode 4 ignores input.
				if (Walker.nameTable == null) {
					break;
				}
				if (GameCanvas.keyPressedState[8]) {
					Screen.clearInput();
					if (++this.serverIndex > Walker.nameTable.length - 1) {
						this.serverIndex = 0;
					}
				}
				else if (GameCanvas.keyPressedState[2]) {
					Screen.clearInput();
					if (--this.serverIndex < 0) {
						this.serverIndex = Walker.nameTable.length - 1;
					}
				}
				if (GameCanvas.pointerDragged && Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10) {
					// Tapping the row that is already selected runs the middle button before the
					// index is recomputed. The vertical drag must stay under 10 px to count as a
					// tap.
					if ((GameCanvas.pointerY - GameCanvas.screenHeight / 2) / 20 == this.serverIndex && this.middleButton != null) {
						this.middleButton.action.run();
					}
					// Integer division truncates toward zero. For example, with a height of 320,
					// pointerY 205 selects row 2, and pointerY 150 gives -10/20 = 0, so row 0
					// covers 19 px on each side of the centre.
					if ((this.serverIndex = (GameCanvas.pointerY - GameCanvas.screenHeight / 2) / 20) < 0) {
						this.serverIndex = 0;
					}
					if (this.serverIndex > Walker.nameTable.length - 1) {
						this.serverIndex = Walker.nameTable.length - 1;
						break;
					}
					break;
				}
				else {
					break;
				}
			}
		}
		super.handleInput();
	}

	/**
	 * Switches to the form, connects only when not already connected, and sends an extra flag when
	 * the provider id is -1. Credentials go last: the username is lowercased but not trimmed, and
	 * the password is sent as typed, together with the version.
	 */
	public final void startLogin() {
		this.mode = 3;
		this.updateFocus();
		this.middleButton = this.loginCommand;
		this.leftButton = this.menuCommand;
		if (!PacketChannel.getInstance().connected) {
			startSession();
		} else {
			GameCanvas.showCancelMessage(Strings.loggingInMessage());
		}
		if (Config.providerId == -1) {
			PacketSender.getInstance().sendFlag();
		}
		PacketSender.getInstance().sendTwoStrings(this.usernameField.getText().toLowerCase(), this.passwordField.getText(), Config.version);
	}

	/**
	 * Any value other than 0, including one above 1 loaded from storage, toggles to 0. The new
	 * value is saved immediately.
	 */
	public final void toggleRemember() {
		if (LoginScreen.rememberFlag == 0) {
			LoginScreen.rememberFlag = 1;
			this.rememberCommand.label = Strings.rememberedLabel();
		}
		else {
			LoginScreen.rememberFlag = 0;
			this.rememberCommand.label = Strings.rememberLabel();
		}
		GameUtil.saveByte("remember", LoginScreen.rememberFlag);
	}
}
