/*
 * Runs the frog-crossing game screen as a small state machine on status: 0 plays a loading
 * animation while updateIntro builds the level over successive updates, 1 is play, 2 shows a
 * level-up message and 3 a game-over message. Each frame, update advances the timers, the frog and
 * the twelve cars. landFrog then checks the frog against the car pair on its row or against the
 * goal pads, and update turns the results into the end of a stage or of the game. paint draws what
 * the current status needs from these same fields, and handleKey moves the frog, pauses, or leaves
 * the end screens. Stage, pads reached, time left, points, the frog and the pause flag live in
 * MusicMenu and are shared by all of these methods.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Inherits from MusicMenu the stage, frogsHome, timeLeft, points, frog and paused fields, plus the
 * pause-menu and music methods this screen calls.
 */
public final class FrogScreen extends MusicMenu {
    private GameCanvas canvas = null;
    /**
     * Index 0 is frog.png, 1 is ziti176.png and 2 is load.png; each spriteRegions row picks one by
     * its first value, and play draws every frog cell from index 0.
     */
    private Image[] frogImages = null;
    private Image numberImage = null;
    /**
     * Holds two 28x20 pad cells side by side, at source x 0 and 28.
     */
    private Image padImage = null;
    // x positions of the three goal pads
    private final int[] slotX = {43, 83, 123};
    /**
     * Each row is image index, source x, source y, width and height; drawLayout passes a sixth
     * value, when present, as a rotation angle. Rows 2 and 10 are the same two frog cells that
     * play uses for the blinking target.
     */
    private short[][] spriteRegions = {{2, 0, 2, 176, 2}, {2, 0, 0, 176, 1}, {0, 0, 0, 16, 15}, {1, 0, 65, 4, 11}, {1, 5, 65, 5, 11}, {1, 12, 65, 6, 11}, {1, 19, 65, 5, 11}, {1, 25, 65, 2, 11}, {1, 28, 65, 6, 11}, {1, 35, 65, 5, 11}, {0, 0, 16, 20, 23}};
    /**
     * One layout set of ten frames of (region, x, y) triples. Even frames show frog region 2 and
     * odd frames region 10, and regions 3 to 9 are lifted a few pixels in turn, so cycling the
     * frames runs a bump from left to right along them.
     */
    private short[][][] layouts = {{{0, 0, -1, 1, 0, -11, 2, 19, -19, 3, 32, -18, 4, 39, -18, 5, 48, -18, 6, 56, -18, 7, 63, -18, 8, 70, -18, 9, 78, -18}, {0, 0, -1, 1, 0, -12, 10, 19, -25, 3, 32, -21, 4, 39, -19, 5, 48, -19, 6, 56, -19, 7, 63, -19, 8, 70, -19, 9, 78, -19}, {0, 0, -1, 1, 0, -11, 3, 32, -19, 4, 39, -21, 5, 48, -19, 6, 56, -19, 7, 63, -19, 8, 70, -19, 9, 78, -19, 2, 19, -19}, {0, 0, -1, 1, 0, -12, 10, 19, -25, 3, 32, -19, 4, 39, -20, 5, 48, -22, 6, 56, -19, 7, 63, -19, 8, 70, -19, 9, 78, -19}, {0, 0, -1, 1, 0, -11, 3, 32, -19, 4, 39, -19, 5, 48, -21, 6, 56, -23, 7, 63, -19, 8, 70, -19, 9, 78, -19, 2, 19, -19}, {0, 0, -1, 1, 0, -12, 10, 19, -25, 3, 32, -19, 4, 39, -19, 5, 48, -20, 6, 56, -21, 7, 63, -24, 8, 70, -19, 9, 78, -19}, {0, 0, -1, 1, 0, -11, 3, 32, -19, 4, 39, -19, 5, 48, -19, 6, 56, -20, 7, 63, -22, 8, 70, -25, 9, 78, -19, 2, 19, -19}, {0, 0, -1, 1, 0, -12, 10, 19, -25, 3, 32, -19, 4, 39, -19, 5, 48, -19, 6, 56, -19, 7, 63, -20, 8, 70, -22, 9, 78, -26}, {0, 0, -1, 1, 0, -11, 3, 32, -19, 4, 39, -19, 5, 48, -19, 6, 56, -19, 7, 63, -19, 8, 70, -20, 9, 78, -24, 2, 19, -19}, {0, 0, -1, 1, 0, -12, 10, 19, -25, 3, 32, -19, 4, 39, -19, 5, 48, -19, 6, 56, -19, 7, 63, -19, 8, 70, -19, 9, 78, -21}}};
    // source rectangles (x, y, w, h) of the digits 0-9 in number.png
    private short[][] rect = {{0, 0, 5, 11}, {6, 0, 5, 11}, {12, 0, 5, 11}, {19, 0, 5, 11}, {26, 0, 6, 11}, {33, 0, 5, 11}, {39, 0, 5, 11}, {45, 0, 5, 11}, {52, 0, 5, 11}, {58, 0, 5, 11}};
    /**
     * 0 loading intro, 1 playing, 2 level cleared, 3 game over; paint, update and handleKey all
     * switch on it.
     */
    private byte status = 0;
    private int width = 0;
    private int height = 0;
    private int centerX = 0;
    private int centerY = 0;
    /**
     * Counts calls to updateIntro while loading; each count runs one setup step, and play starts
     * at 100.
     */
    private int introStep = 0;
    /**
     * Updates the frog has spent on the goal row since the last landing check; reset to 0 after
     * every check and at each new stage.
     */
    private int timer = 0;
    /**
     * Six lanes of two cars each; landFrog finds lane r's pair at indices 2*(r-1) and 2*(r-1)+1.
     */
    private int vehicleCount = 12;
    private Image backImg = null;
    /**
     * Flips every 160 ms during play, so the target pad's frog alternates between its two cells.
     */
    private boolean blinkOn = true;
    private int indexAni = 0;
    /**
     * These three timers each hold the milliseconds left over after whole periods are taken out,
     * so partial time carries into the next update.
     */
    private long introTimer = 0;
    private long blinkTimer = 0;
    private long secondTimer = 0;
    /**
     * Pad the next frog must land on; landFrog compares it with frog.posX, and paint draws a
     * blinking frog there.
     */
    private int padX = slotX[1];
    /**
     * The frog's x minus the first lane-6 car's x, written by landFrog while the frog is on that
     * row.
     */
    private int deltaX = 0;
    private Car[] cars = null;

    /**
     * Only images are loaded here; the cars, background, frog and music are set up later by
     * updateIntro, which status 0 makes the first update run.
     */
    public FrogScreen(GameCanvas canvas) {
        super(canvas);
        this.canvas = canvas;
        this.width = this.canvas.screenWidth;
        this.height = this.canvas.screenHeight;
        this.centerX = this.canvas.centerX;
        this.centerY = this.canvas.centerY;
        this.frogImages = new Image[3];
        this.frogImages[0] = SpriteUtil.loadImage("/frog.png");
        this.frogImages[1] = SpriteUtil.loadImage("/ziti176.png");
        this.frogImages[2] = SpriteUtil.loadImage("/load.png");
        this.numberImage = SpriteUtil.loadImage("/number.png");
        this.padImage = SpriteUtil.loadImage("/di.png");
        this.introStep = 0;
        this.indexAni = 0;
        this.paused = false;
        this.stage = 0;
        this.status = 0;
    }

    public final void paint(Graphics g) {
        g.setFont(SpriteUtil.smallFont);
        switch (this.status) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, this.width, this.height);
                g.setColor(0xFFFFFF);
                g.setFont(SpriteUtil.smallFont);
                // Shows frame indexAni of layout set 0, placed 20 pixels above the bottom edge.
                drawLayout(g, 0, this.indexAni, this.canvas.centerX, this.canvas.screenHeight - 20);
                return;
            case 1:
                if (!this.paused) {
                    g.drawImage(this.backImg, 0, 0, 0);
                    // Stage 0 has one pad, stage 1 two and stage 2 three; each stage draws its
                    // pads, then the blinking target frog, then one frog on every pad already
                    // reached.
                    if (this.stage == 0) {
                        // Source x is stage*28, which is 0 in this branch.
                        SpriteUtil.drawImage(g, this.width, this.height, this.padImage, this.slotX[1], 45, 28, 20, this.stage * 28, 0, 1);
                        // In stage 0 the blink stops once the only pad is filled, leaving the
                        // plain frog cell.
                        if (this.frogsHome < 1) {
                            if (this.blinkOn) {
                                SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[1], 45, 16, 15, 0, 0, 1);
                            } else {
                                // The 20x23 cell is drawn 4 pixels higher than the 16x15 cell.
                                SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[1], 41, 20, 23, 0, 16, 1);
                            }
                        } else {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[1], 45, 16, 15, 0, 0, 1);
                        }
                    } else if (this.stage == 1) {
                        SpriteUtil.drawImage(g, this.width, this.height, this.padImage, this.slotX[0], 45, 28, 20, 0, 0, 1);
                        // The right pad uses the second cell, at source x 28.
                        SpriteUtil.drawImage(g, this.width, this.height, this.padImage, this.slotX[2], 45, 28, 20, 28, 0, 1);
                        if (this.blinkOn) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.padX, 45, 16, 15, 0, 0, 1);
                        } else {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.padX, 41, 20, 23, 0, 16, 1);
                        }
                        // Pads fill in the order the target moves in stage 1: left first, then
                        // right.
                        if (this.frogsHome == 1) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[0], 45, 16, 15, 0, 0, 1);
                        } else if (this.frogsHome == 2) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[0], 45, 16, 15, 0, 0, 1);
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[2], 45, 16, 15, 0, 0, 1);
                        }
                    } else if (this.stage == 2) {
                        for (int secondIndex = 0; secondIndex < 3; secondIndex++) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.padImage, this.slotX[secondIndex], 45, 28, 20, 0, 0, 1);
                        }
                        if (this.blinkOn) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.padX, 45, 16, 15, 0, 0, 1);
                        } else {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.padX, 41, 20, 23, 0, 16, 1);
                        }
                        // Stage 2 fills pads left to right, the same order in which landFrog moves
                        // padX.
                        if (this.frogsHome == 1) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[0], 45, 16, 15, 0, 0, 1);
                        } else if (this.frogsHome == 2) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[0], 45, 16, 15, 0, 0, 1);
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[1], 45, 16, 15, 0, 0, 1);
                        } else if (this.frogsHome == 3) {
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[0], 45, 16, 15, 0, 0, 1);
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[1], 45, 16, 15, 0, 0, 1);
                            SpriteUtil.drawImage(g, this.width, this.height, this.frogImages[0], this.slotX[2], 45, 16, 15, 0, 0, 1);
                        }
                    }
                    // Each rect row is the source cell of one digit, so every value drawn from
                    // here on must be a single digit from 0 to 9. The number of pads reached is
                    // drawn on the top row.
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 67, 10, this.rect[this.frogsHome][2], this.rect[this.frogsHome][3], this.rect[this.frogsHome][0], this.rect[this.frogsHome][1], 1);
                    // Lives of zero or below, including the -1 set when time runs out, are shown
                    // as 0.
                    if (frog.lives <= 0) {
                        SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 128, 25, this.rect[0][2], this.rect[0][3], this.rect[0][0], this.rect[0][1], 1);
                    } else {
                        SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 128, 25, this.rect[frog.lives][2], this.rect[frog.lives][3], this.rect[frog.lives][0], this.rect[frog.lives][1], 1);
                    }
                    // Time left is drawn as tens then units, so 99 gives 9 and 9.
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 88, 25, this.rect[this.timeLeft / 10][2], this.rect[this.timeLeft / 10][3], this.rect[this.timeLeft / 10][0], this.rect[this.timeLeft / 10][1], 1);
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 94, 25, this.rect[this.timeLeft % 10][2], this.rect[this.timeLeft % 10][3], this.rect[this.timeLeft % 10][0], this.rect[this.timeLeft % 10][1], 1);
                    // Stage counts from 0, so it is shown plus one.
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 169, 25, this.rect[this.stage + 1][2], this.rect[this.stage + 1][3], this.rect[this.stage + 1][0], this.rect[this.stage + 1][1], 1);
                    // Points are drawn as hundreds, tens and units: 145 gives 1, then 45 splits
                    // into 4 and 5.
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 37, 25, this.rect[this.points / 100][2], this.rect[this.points / 100][3], this.rect[this.points / 100][0], this.rect[this.points / 100][1], 1);
                    int tempNum = this.points % 100;
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 43, 25, this.rect[tempNum / 10][2], this.rect[tempNum / 10][3], this.rect[tempNum / 10][0], this.rect[tempNum / 10][1], 1);
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 49, 25, this.rect[tempNum % 10][2], this.rect[tempNum % 10][3], this.rect[tempNum % 10][0], this.rect[tempNum % 10][1], 1);
                    // The canvas's own points value, split the same way, goes on the top row apart
                    // from this screen's points.
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 157, 10, this.rect[this.canvas.points / 100][2], this.rect[this.canvas.points / 100][3], this.rect[this.canvas.points / 100][0], this.rect[this.canvas.points / 100][1], 1);
                    int savedTmp = this.canvas.points % 100;
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 163, 10, this.rect[savedTmp / 10][2], this.rect[savedTmp / 10][3], this.rect[savedTmp / 10][0], this.rect[savedTmp / 10][1], 1);
                    SpriteUtil.drawImage(g, this.width, this.height, this.numberImage, 169, 10, this.rect[savedTmp % 10][2], this.rect[savedTmp % 10][3], this.rect[savedTmp % 10][0], this.rect[savedTmp % 10][1], 1);
                    // the last four vehicles are drawn beneath the frog, the rest above it
                    for (int firstIndex = 0; firstIndex < 4; firstIndex++) {
                        // With twelve cars this draws indices 11, 10, 9 and 8.
                        this.cars[(this.vehicleCount - firstIndex) - 1].render(g);
                    }
                    frog.render(g);
                    for (int firstIndex = 0; firstIndex < this.vehicleCount - 4; firstIndex++) {
                        this.cars[firstIndex].render(g);
                    }
                } else {
                    // While paused, the backdrop stays and the pause menu replaces the lanes, HUD
                    // and frog.
                    g.drawImage(this.backImg, 0, 0, 0);
                    renderMenu(g);
                }
                g.setColor(0xFFFFFF);
                return;
            case 2:
                // Level-up text is drawn over the backdrop and shows this screen's points.
                g.drawImage(this.backImg, 0, 0, 0);
                g.setColor(0xFFFFFF);
                g.setFont(SpriteUtil.smallFont);
                g.drawString("Level Up", this.centerX, this.centerY - 10, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Your Scores :" + this.points, this.centerX, this.centerY + 10, Graphics.HCENTER | Graphics.TOP);
                return;
            case 3:
                // No background is drawn before the game-over text.
                g.setColor(0xFFFFFF);
                g.setFont(SpriteUtil.smallFont);
                g.drawString("Game Over", this.centerX, this.centerY - 10, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Your Scores :" + this.points, this.centerX, this.centerY + 10, Graphics.HCENTER | Graphics.TOP);
                return;
            default:
        }
    }

    /**
     * Called each frame with the elapsed milliseconds; during play it advances timers and actors,
     * then checks for the end of the stage or game.
     */
    public final void update(long deltaTime) {
        switch (this.status) {
            case 0:
                updateIntro(deltaTime);
                return;
            case 1:
                if (!this.paused) {
                    // count down the remaining time once per full second
                    long seconds = (this.secondTimer + deltaTime) / 1000;
                    // The remainder is kept: 900 ms held plus 250 ms elapsed gives one second and
                    // leaves 150. At most one second is taken off per update, however many have
                    // passed.
                    this.secondTimer = (this.secondTimer + deltaTime) - (seconds * 1000);
                    if (seconds > 0) {
                        if (this.timeLeft > 0) {
                            this.timeLeft--;
                        } else {
                            // Once time is already 0, the frog dies and lives are forced to -1,
                            // which the game-over checks below also catch.
                            frog.die();
                            frog.lives = -1;
                        }
                    }
                    // Same carry scheme with a 160 ms period, flipping the blink at most once per
                    // update.
                    long blinks = (this.blinkTimer + deltaTime) / 160;
                    this.blinkTimer = (this.blinkTimer + deltaTime) - (blinks * 160);
                    if (blinks > 0) {
                        this.blinkOn = !this.blinkOn;
                    }
                    frog.update(deltaTime);
                    for (int secondIndex = 0; secondIndex < this.vehicleCount; secondIndex++) {
                        this.cars[secondIndex].update(deltaTime);
                    }
                    // Collisions and landings are only judged for a living frog, after every
                    // position has moved this frame.
                    if (frog.isAlive()) {
                        landFrog();
                    }
                }
                // These end checks run even while paused. Each outcome sets points to twice their
                // value plus the time left, so 40 points with 25 seconds left becomes 105.
                if (this.timeLeft <= 0) {
                    this.points += this.points + this.timeLeft;
                    this.status = 3;
                    return;
                }
                // Unlike the time check, this one does not return, so the stage checks below still
                // run in the same update.
                if (frog.lives < 0) {
                    this.points += this.points + this.timeLeft;
                    this.status = 3;
                }
                // Stage s is cleared once s+1 frogs are home: 1, 2 or 3.
                if (this.stage == 0) {
                    if (this.frogsHome >= 1) {
                        this.points += this.points + this.timeLeft;
                        this.status = 2;
                        return;
                    }
                    return;
                }
                if (this.stage == 1) {
                    if (this.frogsHome > 1) {
                        this.points += this.points + this.timeLeft;
                        this.status = 2;
                        return;
                    }
                    return;
                }
                if (this.stage == 2 && this.frogsHome > 2) {
                    this.points += this.points + this.timeLeft;
                    this.status = 2;
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Judges the frog by its row: in lanes 1 to 5 it dies on touching either car, in lane 6 it
     * must be standing on a car, and on row 7 it scores or loses a life depending on the pad.
     * Other rows are not checked.
     */
    private void landFrog() {
        if ((frog.row >= 1) && (frog.row <= 5)) {
            int frogX = frog.posX;
            int halfLength = this.cars[(frog.row - 1) * 2].getHalfLength();
            // Half-width of the hit window: with a half-length of 14 and a step size of 10 it is
            // 22, so a frog at x 100 is hit by a car whose x lies strictly between 78 and 122.
            int deltaX = (halfLength + Frog.getStepSize()) - 2;
            int posCar1 = this.cars[(frog.row - 1) * 2].posX;
            int posCar2 = this.cars[((frog.row - 1) * 2) + 1].posX;
            // Returns unharmed only when the frog is outside both cars' windows.
            if (!(((frogX > posCar1 - deltaX) && (frogX < posCar1 + deltaX)) || ((frogX > posCar2 - deltaX) && (frogX < posCar2 + deltaX)))) {
                return;
            } else {
                frog.die();
                return;
            }
        }
        // Lane 6 reverses the test: the frog must be inside a car's window, and crash() is called
        // when it is on neither car.
        if (frog.row == 6) {
            int frogX = frog.posX;
            // The local deltaX here is the window half-width; this.deltaX below is the field.
            int halfLength = this.cars[(frog.row - 1) * 2].getHalfLength();
            int deltaX = (halfLength + Frog.getStepSize()) - 2;
            int posCar1 = this.cars[(frog.row - 1) * 2].posX;
            int posCar2 = this.cars[((frog.row - 1) * 2) + 1].posX;
            if ((frogX > posCar1 - deltaX) && (frogX < posCar1 + deltaX)) {
                // frogX minus posCar1 is stored and then added back, so setPosX receives frogX
                // unchanged.
                this.deltaX = frogX - posCar1;
                frog.setPosX(posCar1 + this.deltaX);
                return;
            } else if ((frogX > posCar2 - deltaX) && (frogX < posCar2 + deltaX)) {
                // This branch also measures from the first car, so the frog's x is again set to
                // its current value.
                this.deltaX = frogX - posCar1;
                frog.setPosX(posCar1 + this.deltaX);
                return;
            } else {
                frog.crash();
                return;
            }
        }
        if (frog.row == 7) {
            // wait a few frames before judging the landing on the goal row
            if (this.timer < 8) {
                this.timer++;
                return;
            }
            if (this.stage == 0) {
                // A landing counts only if posX is exactly padX or 10 to either side of it; any
                // other x costs a life.
                if ((frog.posX == this.padX) || (frog.posX == this.padX - 10) || (frog.posX == this.padX + 10)) {
                    this.timer = 0;
                    // crash() is called on success too, then points rise by 10 and one more frog
                    // is home.
                    frog.crash();
                    this.points += 10;
                    this.frogsHome++;
                    return;
                } else {
                    this.timer = 0;
                    // A missed pad removes a life here before crash() is called.
                    frog.lives = frog.lives - 1;
                    frog.crash();
                    return;
                }
            } else if (this.stage == 1) {
                if ((frog.posX == this.padX) || (frog.posX == this.padX - 10) || (frog.posX == this.padX + 10)) {
                    this.timer = 0;
                    frog.crash();
                    this.points += 10;
                    this.frogsHome++;
                    // Stage 1 starts on the left pad; after the first frog the target moves to the
                    // right pad.
                    if (this.frogsHome < 2) {
                        this.padX = this.slotX[2];
                        return;
                    }
                    return;
                } else {
                    this.timer = 0;
                    frog.lives = frog.lives - 1;
                    frog.crash();
                    return;
                }
            } else if (this.stage == 2) {
                if ((frog.posX == this.padX) || (frog.posX == this.padX - 10) || (frog.posX == this.padX + 10)) {
                    this.timer = 0;
                    frog.crash();
                    this.points += 10;
                    this.frogsHome++;
                    // Stage 2 walks the target from left to middle to right; after the third frog
                    // padX stays put, because update then ends the stage.
                    if (this.frogsHome == 1) {
                        this.padX = this.slotX[1];
                        return;
                    } else {
                        if (this.frogsHome == 2) {
                            this.padX = this.slotX[2];
                            return;
                        }
                        return;
                    }
                } else {
                    this.timer = 0;
                    frog.lives = frog.lives - 1;
                    frog.crash();
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Spreads level setup over successive calls while advancing the loading animation, then starts
     * play.
     */
    private void updateIntro(long deltaTime) {
        long tempNum = (this.introTimer + deltaTime) / 160;
        this.introTimer = (this.introTimer + deltaTime) - (tempNum * 160);
        if (tempNum > 0) {
            // With ten frames, indexAni runs from 0 to 9 and then wraps to 0.
            if (this.indexAni < this.layouts[0].length - 1) {
                this.indexAni++;
            } else {
                this.indexAni = 0;
            }
        }
        // loading is spread over several frames; the game starts at step 100
        this.introStep++;
        // Step 1 resets the run: stage 0, target on the middle pad, no frogs home, 99 seconds and
        // 0 points.
        if (introStep == 1) {
            this.stage = 0;
            this.padX = this.slotX[1];
            this.frogsHome = 0;
            this.timeLeft = 99;
            this.points = 0;
            this.backImg = SpriteUtil.loadImage("/back/m0.png");
            this.cars = new Car[this.vehicleCount];
            // The two cars of each pair share a y coordinate and a last argument from 0 to 5 that
            // equals the pair index; pairs higher on screen get smaller y. The byte argument
            // alternates 1, 0, 1, 0, 1, 0 across the pairs.
            this.cars[0] = new Car(this.canvas, -14, 171, 2, (byte) 1, 0);
            this.cars[1] = new Car(this.canvas, this.canvas.centerX, 171, 2, (byte) 1, 0);
            return;
        } else if (introStep == 2) {
            this.cars[2] = new Car(this.canvas, this.canvas.centerX, 149, 3, (byte) 0, 1);
            this.cars[3] = new Car(this.canvas, this.canvas.screenWidth + 14, 149, 3, (byte) 0, 1);
            return;
        } else if (introStep == 3) {
            this.cars[4] = new Car(this.canvas, -28, 110, 5, (byte) 1, 2);
            this.cars[5] = new Car(this.canvas, this.canvas.screenWidth, 110, 5, (byte) 1, 2);
            return;
        } else if (introStep == 4) {
            this.cars[6] = new Car(this.canvas, this.canvas.centerX, 90, 4, (byte) 0, 3);
            this.cars[7] = new Car(this.canvas, this.canvas.screenWidth + 14, 90, 4, (byte) 0, 3);
            return;
        } else if (introStep == 5) {
            this.cars[8] = new Car(this.canvas, -14, 72, 3, (byte) 1, 4);
            this.cars[9] = new Car(this.canvas, this.canvas.centerX, 72, 3, (byte) 1, 4);
            return;
        } else if (introStep == 6) {
            this.cars[10] = new Car(this.canvas, this.canvas.centerX, 54, 5, (byte) 0, 5);
            this.cars[11] = new Car(this.canvas, this.canvas.screenWidth + 14, 54, 5, (byte) 0, 5);
            return;
        } else if (introStep == 7) {
            loadMusic();
            return;
        } else if (introStep >= 100) {
            // A fresh frog is made here. When canvas.continueGame is set, lives, time, stage and
            // pads reached come from the canvas, and the flag is cleared so they are restored only
            // once.
            this.frog = new Frog(this.canvas, 93, 0);
            this.introStep = 0;
            if (this.canvas.continueGame) {
                this.frog.lives = this.canvas.lives;
                this.timeLeft = this.canvas.timeLeft;
                this.canvas.continueGame = false;
                this.stage = this.canvas.stage;
                this.frogsHome = this.canvas.frogsHome;
                // For example, stage 1 with one frog home gives slotX[2], which is 123, and stage
                // 2 with two home also gives slotX[2].
                this.padX = this.slotX[(this.stage == 0) ? 1 : ((this.stage == 1) ? this.frogsHome * 2 : this.frogsHome)];// the pad that is next in this stage
            }
            // Music follows the global setting before play begins.
            if (SpriteUtil.musicEnabled) {
                playMusic();
            } else {
                stopMusic();
            }
            this.status = 1;
            return;
        }
    }

    /**
     * Routes a key by status: frog moves and pause during play, the next stage on the level-up
     * screen, and the menu on the game-over screen.
     */
    public final void handleKey(short key) {
        switch (this.status) {
            case 1:
                if (this.paused) {
                    handleMenuKey(key);
                    return;
                } else {
                    // Each move accepts two codes; 52, 54, 50 and 56 equal the MIDP keypad codes
                    // for 4, 6, 2 and 8.
                    if ((key == 3) || (key == 52)) {
                        // Sideways steps are ignored on rows 6 and 7, so there the frog can only
                        // hop forward or back.
                        if ((this.frog == null) || (this.frog.row == 6) || (this.frog.row == 7)) {
                            return;
                        } else {
                            this.frog.stepLeft();
                            return;
                        }
                    } else if ((key == 4) || (key == 54)) {
                        if ((this.frog == null) || (this.frog.row == 6) || (this.frog.row == 7)) {
                            return;
                        } else {
                            this.frog.stepRight();
                            return;
                        }
                    } else if ((key == 1) || (key == 50)) {
                        if (this.frog == null) {
                            return;
                        } else {
                            this.frog.hopForward();
                            return;
                        }
                    } else if ((key == 2) || (key == 56)) {
                        if (this.frog == null) {
                            return;
                        } else {
                            this.frog.hopBack();
                            return;
                        }
                    } else if (key == 6) {
                        pause();
                        return;
                    } else {
                        return;
                    }
                }
            case 2:
                // Only keys 6, 5 and 53 continue; 53 equals the MIDP keypad code for 5.
                if ((key != 6) && (key != 5) && (key != 53)) {
                    return;
                }
                // After the third stage the game returns to the menu instead of starting another
                // stage.
                if (this.stage >= 2) {
                    this.canvas.requestMenuScreen();
                    return;
                } else {
                    this.stage++;
                    if (this.stage == 1) {
                        // Both later stages start with the target on the left pad.
                        this.padX = this.slotX[0];
                    } else if (this.stage == 2) {
                        this.padX = this.slotX[0];
                    }
                    // A new frog replaces the old one, and pads reached, the goal timer and time
                    // left are reset; points, cars and background carry over.
                    this.frog = null;
                    this.frog = new Frog(this.canvas, 93, 0);
                    this.frogsHome = 0;
                    this.timer = 0;
                    this.timeLeft = 99;
                    if (SpriteUtil.musicEnabled) {
                        playMusic();
                    } else {
                        stopMusic();
                    }
                    this.status = 1;
                    return;
                }
            case 3:
                // Game over accepts the same three keys and goes back to the menu.
                if ((key == 6) || (key == 5) || (key == 53)) {
                    this.canvas.requestMenuScreen();
                    return;
                }
                break;
            default:
        }
        return;
    }

    // each layout frame is a list of (region index, x offset, y offset) triples
    private void drawLayout(Graphics g, int depth, int index, int offX, int offY) {
        // The region row of each triple supplies the image, source cell and size, and the triple's
        // offsets are added to offX and offY.
        int count = this.layouts[depth][index].length / 3;
        for (int firstIndex = 0; firstIndex < count; firstIndex++) {
            int paramDX = firstIndex * 3;
            int paramX = offX + this.layouts[depth][index][paramDX + 1];
            int paramY = offY + this.layouts[depth][index][paramDX + 2];
            short width = this.spriteRegions[this.layouts[depth][index][paramDX]][3];
            short height = this.spriteRegions[this.layouts[depth][index][paramDX]][4];
            short spriteX = this.spriteRegions[this.layouts[depth][index][paramDX]][1];
            short spriteY = this.spriteRegions[this.layouts[depth][index][paramDX]][2];
            // A region with a sixth value is drawn rotated by that value; every other region is
            // drawn plainly.
            if (this.spriteRegions[this.layouts[depth][index][paramDX]].length > 5) {
                short angle = this.spriteRegions[this.layouts[depth][index][paramDX]][5];
                SpriteUtil.drawImageRotated(g, this.canvas.screenWidth, this.canvas.screenHeight, this.frogImages[this.spriteRegions[this.layouts[depth][index][paramDX]][0]], paramX, paramY, width, height, spriteX, spriteY, 1, angle);
            } else {
                SpriteUtil.drawImage(g, this.canvas.screenWidth, this.canvas.screenHeight, this.frogImages[this.spriteRegions[this.layouts[depth][index][paramDX]][0]], paramX, paramY, width, height, spriteX, spriteY, 1);
            }
        }
    }
}
