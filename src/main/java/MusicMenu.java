import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Pause menu and background music. It keeps its own copies of the score fields and writes them
 * back when leaving for the main menu.
 */
public class MusicMenu implements PlayerListener {

    private GameCanvas canvas = null;
    public Frog frog = null;
    private Image frameImage = null;

    public int timeLeft = 0;
    public int points = 0;
    public int frogsHome = 0;
    public int menuIndex = 0;// 0:continue, 1:enable/disable music, 2:return to main menu

    public boolean musicOn = false;// Flag to determine music state to restore when exiting pause menu

    public Player player = null;
    public byte menuState = 0;// Pause menu state, 0:running

    public String musicOnLabel = "Music On";
    public String[] menuItems = {"Continue", "Music Off", "Main Menu"};

    public boolean paused = false;
    public int stage = 0;

    public MusicMenu(GameCanvas c) {
        frameImage = SpriteUtil.loadImage("/frame.png");
        canvas = c;
    }

    // Load MIDI music
    public final void loadMusic() {
        try {
            InputStream is = getClass().getResourceAsStream("/music.mid");
            player = Manager.createPlayer(is, "audio/midi");
            player.addPlayerListener(this);
            player.setLoopCount(-1);// MicroEmulator's player closes itself at the end of the song instead of waiting for start()
            // Realizing and prefetching up front lets a later start() begin without loading.
            player.realize();
            player.prefetch();
        } catch (Exception ex) {
        }
    }

    // Stop playing MIDI music
    public final void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
        }
    }

    // Start playing MIDI music
    public final void playMusic() {
        if (player != null) {
            try {
                player.start();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * On every player event, unless paused, start the player when music is
     * enabled and stop it otherwise.
     * @param player Player
     * @param event Event type of player
     * @param data Event data
     */
    public void playerUpdate(Player player, String event, Object data) {
        // Every event restarts or stops the player to match musicEnabled, so a finished or stopped
        // song is brought back in line with the setting. While paused, events are ignored and the
        // pause menu stays silent.
        if (!paused) {
            if (SpriteUtil.musicEnabled) {
                try {
                    player.start();
                } catch (Exception ex) {
                }
            } else {
                try {
                    player.stop();
                } catch (Exception ex) {
                }
            }
        }
    }

    // Render menu screen
    public final void renderMenu(Graphics g) {
        // Switch current state
        switch (menuState) {
            case 0:// Running
                g.setColor(0xFFFFFF);
                g.drawImage(frameImage, canvas.centerX, canvas.centerY - 15, Graphics.HCENTER | Graphics.TOP);
                // Draw specific menu items
                // On the music item, show "Music On" while music is enabled
                if (menuIndex == 1 && musicOn) {
                    g.drawString(musicOnLabel, canvas.centerX, canvas.centerY - 7, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawString(menuItems[menuIndex], canvas.centerX, canvas.centerY - 7, Graphics.HCENTER | Graphics.TOP);
                }
                break;
            default:
                break;
        }
    }

    // Handle keys on pause menu
    public final void handleMenuKey(short key) {
        // Switch pause menu state
        switch (menuState) {
            case 0:// Running
                if (key == 7) {// Resume
                    resume();
                } else if (key == 6 || key == 5) {
                    if (menuIndex == 0) {// Resume
                        resume();
                    } else if (menuIndex == 1) {// Music on/off
                        // Only the pending choice changes here, and it takes effect in resume().
                        musicOn = !musicOn;
                    } else if (menuIndex == 2) {// Return to main menu
                        // Writes record 1 in the same five-int order loadProgress reads: lives,
                        // timeLeft, points, stage, frogsHome. Lives come from frog and the rest
                        // from this object's fields.
                        canvas.lives = frog.lives;
                        canvas.timeLeft = timeLeft;
                        canvas.points = points;
                        canvas.stage = stage;
                        canvas.frogsHome = frogsHome;
                        RecordStoreHelper.openStore("FrogRoad", true);
                        int[] iArray = new int[5];
                        iArray[0] = canvas.lives;
                        iArray[1] = canvas.timeLeft;
                        iArray[2] = canvas.points;
                        iArray[3] = canvas.stage;
                        iArray[4] = canvas.frogsHome;
                        RecordStoreHelper.saveInts(1, iArray);
                        RecordStoreHelper.closeStore();
                        canvas.requestMenuScreen();
                    }
                } else if (key == 3) {
                    // Keys 3 and 4 move through the three items, wrapping at both ends.
                    menuIndex = (menuIndex > 0) ? (menuIndex - 1) : 2;
                } else if (key == 4) {
                    menuIndex = (menuIndex < 2) ? (menuIndex + 1) : 0;
                }
                break;
            default:
                break;
        }
    }

    // Pause game
    public final void pause() {
        // Remember the current setting so the menu starts from it and resume can apply the result.
        musicOn = SpriteUtil.musicEnabled;
        stopMusic();// Stop playing music
        paused = true;
        menuIndex = 0;
        menuState = 0;
    }

    // Resume game
    public final void resume() {
        SpriteUtil.musicEnabled = musicOn;
        if (SpriteUtil.musicEnabled) {
            playMusic();
        } else {
            stopMusic();
        }
        paused = false;
    }

}
