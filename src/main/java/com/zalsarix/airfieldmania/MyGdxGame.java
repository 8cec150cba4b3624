/*
 * Runs an air-traffic game on libGDX in a single class that is both the application listener and
 * its own input processor. Each frame, render calls update, which turns the polled touch state
 * into press, hold and release edges in checkInput, spawns aircraft on a shrinking timer and moves
 * them. render then draws the field, the drawn flight paths, the aircraft, clouds, the HUD and
 * whichever menu the integer gamestate selects. Aircraft, explosions and incoming markers live in
 * fixed pools of sprite objects, where status 0 marks a free slot. Menus share rectButton and the
 * two button-sprite arrays: render lays them out, drawMenu records how many are live, and the next
 * frame's checkInput hit-tests against that layout. The sound and music toggles and one highscore
 * per level are kept in Preferences.
 */
package com.zalsarix.airfieldmania;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * The input callbacks below only record pointer state, and update reads that state at the start of
 * each frame, so all game logic runs on the render thread in a fixed order.
 */
public class MyGdxGame extends ApplicationAdapter implements InputProcessor{
	SpriteBatch batch;
        Texture img;
        double now;
        double mLastTime;
        Boolean bitmapFont;
        
        TextureAtlas spriteSheet;
        /**
         * Pool of 100 aircraft slots, created in initializeVars and recreated in loadLevel. Status
         * values used here: 0 free, 1 free flight, 2 following a drawn path, 3 landed and fading,
         * 4 waiting at the entry point.
         */
        sprite[] airplane;
        /**
         * Pool of five explosion slots; status 0 marks a free slot, and timer counts up from 0 to
         * 1 s while the explosion plays.
         */
        sprite[] explosion;
        /**
         * Pool of ten edge markers that appear when an aircraft spawns; each one's timer counts
         * down from 5 s.
         */
        sprite[] incomingMarker;
        private Random generator;
        
        Sprite spriteBackground;
        Sprite spriteIncomingWarning;
        Sprite spriteProximityWarning;
        Sprite[] spriteAirplane;
        Sprite[] spriteAirplaneShadow;
        Sprite[] spriteExplosion;
        Sprite spriteRotorblades1;
        Sprite spriteRotorblades2;
        Sprite spriteCloudTop;
        Sprite spriteCloudLeft;
        Sprite spriteCloudRight;
        Sprite spriteCloudBottom;
        Sprite spriteMenuPauseBack;
        Sprite spriteButtonMusicStatic;
        Sprite spriteButtonMusicActive;
        Sprite spriteButtonMusicInactive;
        Sprite spriteButtonMainmenuStatic;
        Sprite spriteButtonMainmenuActive;
        Sprite spriteButtonSoundFXStatic;
        Sprite spriteButtonSoundFXActive;
        Sprite spriteButtonSoundFXInactive;
        Sprite spriteButtonResumeStatic;
        Sprite spriteButtonResumeActive;
        Sprite spriteButtonBackStatic;
        Sprite spriteButtonBackActive;
        Sprite spriteButtonFacebookStatic;
        Sprite spriteButtonFacebookActive;
        Sprite spriteButtonTwitterStatic;
        Sprite spriteButtonTwitterActive;
        Sprite spriteButtonLevelSelect1;
        Sprite spriteButtonLevelSelect2;
        Sprite spriteButtonLevelSelect3;
        Sprite spriteMenuCrashBack;
        Sprite spriteButtonMainmenuBigActive;
        Sprite spriteButtonMainmenuBigStatic;
        Sprite spriteTitle;
        Sprite spriteButtonDown;
        Sprite spriteButtonUp;
        Sprite spriteScoreboard1;
        Sprite spriteScoreboard2;
        Sprite spritePausebutton;
        Sprite spriteInstructions;
        Sprite pixel;
        
        BitmapFont Font1;
        GlyphLayout layout;
        ShapeRenderer sr;

        /**
         * Music and sound-effect toggles, loaded by loadData and persisted by saveData.
         */
        boolean mMusic;
        boolean mSound;
        /**
         * Screen mode read by both render and checkInput: 0 main menu, 1 playing, 2 game over
         * without a new record, 3 level selection, 4 crash explosions still playing, 5 game over
         * with a new record, 6 instructions, 10 paused.
         */
        int gamestate;

        int mCanvasWidth;
        int mCanvasHeight;
        /**
         * Multiplies every atlas size and field coordinate. initializeVars lets the tighter screen
         * axis decide against a 2272x1536 reference and divides by 0.45. For 1920x1080, 1080/1920
         * = 0.5625 is below 1536/2272 ≈ 0.676, so the height decides: (1080/1536)/0.45 = 1.5625.
         */
        float scaleFactor;
        
        /**
         * Bounds of the background in screen pixels, set by loadLevel. The background is drawn
         * upward from gamefieldBorderTop in y-up coordinates, so gamefieldBorderTop is the lower y
         * edge and gamefieldBorderBottom the upper one.
         */
        float gamefieldBorderTop;
        float gamefieldBorderLeft;
        float gamefieldBorderRight;
        float gamefieldBorderBottom;

        /**
         * Index into airplane of the aircraft being dragged, or -1 when none is.
         */
        int selectAirplane;
        /**
         * Current number of seconds between spawns; it starts at 5 and shrinks toward 2.
         */
        float spawnSpeed;
        /**
         * Countdown to the next spawn; it only falls while playing.
         */
        float timerSpawn;
        /**
         * Entry point used by the last spawn, so the next spawn picks a different one; it is -1
         * right after a level loads.
         */
        int lastSpawnPoint;
        /**
         * Seconds since the last menu fade restart, capped just above 1; while below 0.5 it drives
         * the fade-in alpha of boards and buttons.
         */
        double timerMenu;

        /**
         * Runways and heliports of the current level in screen pixels; an aircraft's onTrack
         * stores an index into this array.
         */
        LandingPoint[] landingPoint;
        /**
         * Eight off-field entry points with inward headings, rebuilt by loadLevel.
         */
        LandingPoint[] spawnPoint;
        int numberOfSpawnPoints;
        
        /**
         * Pointer position in y-up screen pixels, written by the input callbacks and read by
         * checkInput.
         */
        int mouseX;
        int mouseY;
        /**
         * Edge state derived once per frame in checkInput: 0 up, 1 pressed this frame, 2 held from
         * an earlier frame.
         */
        int mouseButtonPressed;
        /**
         * Raw pointer-down flag written by touchDown and touchUp.
         */
        int mouseButtonPressedRightNow;

        Color textColor1;
        Color textColor2;
        Color textColorBG1;
        Color textColorBG2;
        
        /**
         * Score of the current game: the number of aircraft that completed a landing.
         */
        int landedAirplanes;
        /**
         * 1-based index of the menu button currently held, or 0 when none is held.
         */
        int buttonPressed;
        /**
         * Count of live entries in rectButton, set by drawMenu and used by checkInput as the
         * hit-test bound.
         */
        int numberOfMenuItems;
        /**
         * Hit rectangles of the current menu, rebuilt every frame by render.
         */
        Rectangle[] rectButton;
        /**
         * In-game pause button area, assigned by render in the in-game states.
         */
        Rectangle rectPauseButton;
        /**
         * Unpressed and pressed sprites for each rectButton entry, stored at the same index.
         */
        Sprite[] mSpriteMenuButtons;
        Sprite[] mSpriteMenuButtonsPressed;
        
        /**
         * Slot i is played as playSound(i+1).
         */
        Sound[] soundEffect;
        Music music1;
        
        /**
         * Best landed count per level, stored at index level-1 and kept in Preferences.
         */
        int[] highscore;
        /**
         * Current level number, 1 to 3, set by loadLevel.
         */
        int mlevel;
        
        private AdControl myRequestHandler;
        
        /**
         * The handler is stored for showAds and hideAds, which pass it 1 or 0.
         */
        public MyGdxGame(AdControl handler) { //handler used to show and hide ads
        this.myRequestHandler = handler;
        }
	
	/**
	 * Loads every atlas region, the font, five effects and the looping music, then registers this
	 * object for touch input and opens the main menu with music. The canvas size is read once here
	 * and used for all layout afterwards.
	 */
	@Override
	public void create () {
            batch = new SpriteBatch();
            // All sprites below are regions cut from this one atlas, so they share its texture.
            spriteSheet = new TextureAtlas("texture.txt");
		
            mCanvasWidth = Gdx.graphics.getWidth();
            mCanvasHeight = Gdx.graphics.getHeight();

            // loadLevel replaces this with the region for the chosen level.
            spriteBackground = spriteSheet.createSprite("level1");
            spriteIncomingWarning = spriteSheet.createSprite("incomingwarning");
            spriteProximityWarning = spriteSheet.createSprite("proximitywarning");
            // Indexes 0 to 4 are the aircraft typ values used everywhere: 0 to 2 are fixed-wing,
            // and 3 and 4 are helicopters that get rotor sprites. The shadow array uses the same
            // indexes.
            spriteAirplane = new Sprite[5];
            spriteAirplane[0] = spriteSheet.createSprite("airplane1");
            spriteAirplane[1] = spriteSheet.createSprite("airplane2");
            spriteAirplane[2] = spriteSheet.createSprite("airplane3");
            spriteAirplane[3] = spriteSheet.createSprite("helicopter1");
            spriteAirplane[4] = spriteSheet.createSprite("helicopter2");

            spriteAirplaneShadow = new Sprite[5];
            spriteAirplaneShadow[0] = spriteSheet.createSprite("airplane1-shadow");
            spriteAirplaneShadow[1] = spriteSheet.createSprite("airplane2-shadow");
            spriteAirplaneShadow[2] = spriteSheet.createSprite("airplane3-shadow");
            spriteAirplaneShadow[3] = spriteSheet.createSprite("helicopter1-shadow");
            spriteAirplaneShadow[4] = spriteSheet.createSprite("helicopter2-shadow");

            // Six explosion frames; render picks one from the elapsed time.
            spriteExplosion = new Sprite[6];
            spriteExplosion[0] = spriteSheet.createSprite("explosion1");
            spriteExplosion[1] = spriteSheet.createSprite("explosion2");
            spriteExplosion[2] = spriteSheet.createSprite("explosion3");
            spriteExplosion[3] = spriteSheet.createSprite("explosion4");
            spriteExplosion[4] = spriteSheet.createSprite("explosion5");
            spriteExplosion[5] = spriteSheet.createSprite("explosion6");


            spriteRotorblades1 = spriteSheet.createSprite("rotorblades1");
            spriteRotorblades2 = spriteSheet.createSprite("rotorblades2");

            spriteCloudTop= spriteSheet.createSprite("cloudtop");
            spriteCloudBottom= spriteSheet.createSprite("cloudbottom");
            spriteCloudLeft= spriteSheet.createSprite("cloudleft");
            spriteCloudRight= spriteSheet.createSprite("cloudright");

            spriteMenuPauseBack = spriteSheet.createSprite("pause-container");
            spriteButtonMainmenuActive = spriteSheet.createSprite("button-mainmenu-active");
            spriteButtonMainmenuStatic = spriteSheet.createSprite("button-mainmenu-static");
            spriteButtonMusicActive = spriteSheet.createSprite("button-music-active");
            spriteButtonMusicStatic = spriteSheet.createSprite("button-music-static");
            spriteButtonMusicInactive = spriteSheet.createSprite("button-music-inactive");

            spriteButtonSoundFXActive = spriteSheet.createSprite("button-soundfx-active");
            spriteButtonSoundFXStatic = spriteSheet.createSprite("button-soundfx-static");
            spriteButtonSoundFXInactive = spriteSheet.createSprite("button-soundfx-inactive");

            spriteButtonResumeActive = spriteSheet.createSprite("button-resume-active");
            spriteButtonResumeStatic = spriteSheet.createSprite("button-resume-static");
            spriteButtonBackStatic = spriteSheet.createSprite("button-back-static");
            spriteButtonBackActive = spriteSheet.createSprite("button-back-active");

            spriteButtonFacebookStatic = spriteSheet.createSprite("buttonfacebookstatic");
            spriteButtonFacebookActive = spriteSheet.createSprite("buttonfacebookactive");
            spriteButtonTwitterStatic = spriteSheet.createSprite("buttontwitterstatic");
            spriteButtonTwitterActive = spriteSheet.createSprite("buttontwitteractive");

            spriteButtonLevelSelect1 = spriteSheet.createSprite("levelselect1");
            spriteButtonLevelSelect2 = spriteSheet.createSprite("levelselect2");
            spriteButtonLevelSelect3 = spriteSheet.createSprite("levelselect3");

            spriteInstructions = spriteSheet.createSprite("instructions");

            spriteMenuCrashBack = spriteSheet.createSprite("gameover-container");
            spriteButtonMainmenuBigActive = spriteSheet.createSprite("buttonbig-mainmenu-active");
            spriteButtonMainmenuBigStatic = spriteSheet.createSprite("buttonbig-mainmenu-static");
            spriteTitle = spriteSheet.createSprite("title");

            spriteButtonDown = spriteSheet.createSprite("buttondown");
            spriteButtonUp = spriteSheet.createSprite("buttonup");
            spriteScoreboard1 = spriteSheet.createSprite("scoreboard1");
            spriteScoreboard2 = spriteSheet.createSprite("scoreboard2");
            spritePausebutton = spriteSheet.createSprite("pausebutton-static");
            pixel = spriteSheet.createSprite("dimbackground");

            Font1 = new BitmapFont(Gdx.files.internal("font1am-ipad.fnt"),Gdx.files.internal("font1am-ipad.png"), false);
            
            // playSound maps ids 1 to 5 onto slots 0 to 4 in this order.
            soundEffect = new Sound[5];
            soundEffect[0] = Gdx.audio.newSound(Gdx.files.internal("alarm.mp3"));
            soundEffect[1] = Gdx.audio.newSound(Gdx.files.internal("disappear.mp3"));
            soundEffect[2] = Gdx.audio.newSound(Gdx.files.internal("explosion.mp3"));
            soundEffect[3] = Gdx.audio.newSound(Gdx.files.internal("select.mp3"));
            soundEffect[4] = Gdx.audio.newSound(Gdx.files.internal("wrongmove.mp3"));
            music1 = Gdx.audio.newMusic(Gdx.files.internal("music1.mp3"));
            // Loops until stopMusic is called; playMusic starts it.
            music1.setLooping(true);
            
            Gdx.app.log("create", "Width:"+mCanvasWidth+" - Height:"+mCanvasHeight);
            // From here on, libGDX delivers touch and mouse events to the callbacks below.
            Gdx.input.setInputProcessor( this );

            layout = new GlyphLayout();
            sr = new ShapeRenderer();
            
            // Must run before playMusic. Through initializeVars it calls loadData, which sets
            // mMusic, and playMusic checks that flag.
            showMainMenu();
            playMusic(1);
        }

	/**
	 * Frees the GPU and audio resources made in create. The atlas sprites share the atlas texture,
	 * so disposing spriteSheet covers them.
	 */
	@Override
	public void dispose () {
            batch.dispose();
            spriteSheet.dispose();
            Font1.dispose();
            sr.dispose();
            for(int i=0;i<soundEffect.length;i++)
                soundEffect[i].dispose();
            music1.dispose();
	}
	
	/**
	 * Each frame runs update and then draws in layers: background, flight paths, aircraft with
	 * warnings and shadows, explosions, clouds, incoming markers, the HUD in the in-game states,
	 * and the overlay for the current menu state. Later draws cover earlier ones, so menus sit on
	 * top of the paused or background game.
	 */
	@Override
	public void render () {
            // Logic runs before drawing, so input and movement from this frame are visible
            // immediately.
            update();
            
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            
            //draw background
            batch.begin();
		// Draws the scaled background with its lower-left corner at the field's left and lower
		// borders.
		batch.draw(spriteBackground, gamefieldBorderLeft, gamefieldBorderTop, spriteBackground.getWidth()*scaleFactor, spriteBackground.getHeight()*scaleFactor);
		
                // The sprite batch is ended here so DrawLine can run its own ShapeRenderer passes
                // for the paths.
                batch.end();
                
		// Paths are red while unattached and turn green once the path is locked onto a runway,
		// meaning onTrack is not -1.
		for(int x=0;x<airplane.length;x++)
		{
                    if(airplane[x].status!=0)
                    {
                        Color c=Color.RED;
			// Walks consecutive waypoints from startPath and stops at the first point with a zero
			// x or y, which marks the unused tail of the path. y stays below 1023 because each
			// step also reads index y+1.
			for(int y=airplane[x].startPath;y<1023 && airplane[x].flightpath[y].x !=0 && airplane[x].flightpath[y].y !=0 && airplane[x].flightpath[y+1].x !=0 && airplane[x].flightpath[y+1].y !=0;y++)
                        {
                            if(airplane[x].onTrack!=-1)
                            {
				c=Color.GREEN;
                            }
                            DrawLine(airplane[x].flightpath[y],airplane[x].flightpath[y+1],c,(int)(5*scaleFactor));
                        }
                        // Joins the aircraft's current position to the first waypoint still ahead,
                        // so the drawn path starts at the aircraft.
                        if(airplane[x].flightpath[airplane[x].startPath].x !=0 && airplane[x].flightpath[airplane[x].startPath].y !=0)
                        {
                            DrawLine(airplane[x].flightpath[airplane[x].startPath],new Vector2(airplane[x].positionx,airplane[x].positiony),c,(int)(5*scaleFactor));
                        }
                    }
		}

                // The sprite batch restarts for the aircraft and every later layer.
                batch.begin();

		for(int x=0;x<airplane.length;x++)
		{
                    if(airplane[x].status!=0)
                    {
                        // Warning sprite drawn under the aircraft and centred on it.
                        if(airplane[x].proximityWarning==true)
                        {
                            batch.draw(spriteProximityWarning
                            , airplane[x].positionx - (spriteProximityWarning.getWidth()*scaleFactor*0.5f)
                            , airplane[x].positiony - (spriteProximityWarning.getHeight()*scaleFactor*0.5f)
                            , spriteProximityWarning.getWidth()*scaleFactor
                            , spriteProximityWarning.getHeight()*scaleFactor
                            );
                        }
                        
                        Color c=Color.WHITE;
                        // Landed aircraft (status 3) fade with their countdown: timer 2 gives full
                        // white, timer 1 gives 0.5 in every channel, and the sprite is gone by the
                        // time moveObjects frees the slot.
                        if(airplane[x].timer>0 && airplane[x].status==3)
                        {
                            float value=airplane[x].timer/2;
                            c=new Color(value,value,value,value);
                        }
                        batch.setColor(c);
                        // Sizes come from the aircraft sprite and are reused for the shadow, the
                        // rotation origin and the centring offset.
                        float spriteWidth=spriteAirplane[airplane[x].typ].getWidth()*scaleFactor;
                        float spriteHeight=spriteAirplane[airplane[x].typ].getHeight()*scaleFactor;
                        
                        // The shadow is drawn first, 9 scaled pixels down and to the left. It
                        // rotates about the sprite centre by showAngle converted from radians to
                        // degrees, so showAngle π draws at 180°.
                        batch.draw(spriteAirplaneShadow[airplane[x].typ]
                            ,(int)airplane[x].positionx - (9*scaleFactor) - (spriteWidth*0.5f)
                            ,(int)airplane[x].positiony - (9*scaleFactor) - (spriteHeight*0.5f)
                            ,(spriteWidth*0.5f)
                            ,(spriteHeight*0.5f)
                            , spriteWidth
                            ,spriteHeight
                            , 1
                            , 1
                            ,(float)(360/(2*Math.PI))*airplane[x].showAngle
                            );
                        
                        // The body goes on top of its shadow with the same rotation and size.
                        batch.draw(spriteAirplane[airplane[x].typ]
                            ,(int)airplane[x].positionx - (spriteWidth*0.5f)
                            ,(int)airplane[x].positiony - (spriteHeight*0.5f)
                            ,(spriteWidth*0.5f)
                            ,(spriteHeight*0.5f)
                            , spriteWidth
                            ,spriteHeight
                            , 1
                            , 1
                            ,(float)(360/(2*Math.PI))*airplane[x].showAngle
                            );
                        // Types 3 and 4 get a rotor sprite on top, which spins by rotorAngle
                        // independently of the body's heading.
                        if(airplane[x].typ==3)
                        {
                            batch.draw(spriteRotorblades1
                                , (int)airplane[x].positionx - (spriteRotorblades1.getWidth()*scaleFactor*0.5f)
                                , (int)airplane[x].positiony - (spriteRotorblades1.getHeight()*scaleFactor*0.5f)
                                , (spriteRotorblades1.getWidth()*scaleFactor*0.5f)
                                , (spriteRotorblades1.getHeight()*scaleFactor*0.5f)
                                ,spriteRotorblades1.getWidth()*scaleFactor
                                ,spriteRotorblades1.getHeight()*scaleFactor
                                ,1
                                ,1
                                ,(float)(360/(2*Math.PI))*airplane[x].rotorAngle
                            );
                        }
                        else if(airplane[x].typ==4)
                        {
                            batch.draw(spriteRotorblades2
                                , (int)airplane[x].positionx - (spriteRotorblades2.getWidth()*scaleFactor*0.5f)
                                , (int)airplane[x].positiony - (spriteRotorblades2.getHeight()*scaleFactor*0.5f)
                                , (spriteRotorblades2.getWidth()*scaleFactor*0.5f)
                                , (spriteRotorblades2.getHeight()*scaleFactor*0.5f)
                                ,spriteRotorblades2.getWidth()*scaleFactor
                                ,spriteRotorblades2.getHeight()*scaleFactor
                                ,1
                                ,1
                                ,(float)(360/(2*Math.PI))*airplane[x].rotorAngle
                            );
                            
                        }
                        
                        // Resets the tint so a landing fade doesn't carry over to later sprites.
                        batch.setColor(Color.WHITE);
                    }
		}

                // Explosions are drawn over the aircraft and centred on the crash points.
                for(int i=0;i<explosion.length;i++)
                {
                    if(explosion[i].status!=0)
                    {
                        // An explosion timer runs from 0 to 1 s across six frames: timer 0.5 gives
                        // frame 3. The clamp keeps the index within 0 to 5.
                        int frame=(int)(explosion[i].timer*6);
                        if(frame>5) frame=5;
                        batch.draw(
                            spriteExplosion[frame]
                            ,explosion[i].positionx - (spriteExplosion[frame].getWidth()*scaleFactor*0.5f)
                            ,explosion[i].positiony - (spriteExplosion[frame].getHeight()*scaleFactor*0.5f)
                            ,spriteExplosion[frame].getWidth()*scaleFactor
                            ,spriteExplosion[frame].getHeight()*scaleFactor
                        );
                    }
                }

                // Four cloud strips frame the field, laid out from the top strip. This strip is
                // centred horizontally, with 18% of its height reaching below the field's upper
                // edge.
                Rectangle rectCloudTop=new Rectangle(
                        (int)((mCanvasWidth*0.5f) - (spriteCloudTop.getWidth()*scaleFactor*0.5f))
                        ,(int)(mCanvasHeight - gamefieldBorderTop - spriteCloudTop.getHeight()*scaleFactor*0.18f)
                        ,(int)(spriteCloudTop.getWidth()*scaleFactor)
                        ,(int)(spriteCloudTop.getHeight()*scaleFactor)
                    );
                // Overlaps the top strip's left end by one pixel and is centred vertically on the
                // background: its y is the lower edge minus half the height difference between the
                // cloud and the background.
                Rectangle rectCloudLeft=new Rectangle(
                        (int)(rectCloudTop.x - spriteCloudLeft.getWidth()*scaleFactor + 1)
                        ,(int)(gamefieldBorderTop - (spriteCloudLeft.getHeight()*scaleFactor - spriteBackground.getHeight()*scaleFactor) * 0.5f)
                        ,(int)(spriteCloudLeft.getWidth()*scaleFactor)
                        ,(int)(spriteCloudLeft.getHeight()*scaleFactor)
                    );
                // Starts at the top strip's right end and shares the left strip's height position.
                Rectangle rectCloudRight=new Rectangle(
                        (int)(rectCloudTop.x + rectCloudTop.getWidth())
                        ,(int)(rectCloudLeft.y)
                        ,(int)(spriteCloudRight.getWidth()*scaleFactor)
                        ,(int)(spriteCloudRight.getHeight()*scaleFactor)
                    );
                // Starts where the left strip ends, with 17% of its height reaching above the
                // field's lower edge.
                Rectangle rectCloudBottom=new Rectangle(
                        (int)(rectCloudLeft.x+rectCloudLeft.getWidth())
                        ,(int)(mCanvasHeight-gamefieldBorderBottom-spriteCloudBottom.getHeight()*scaleFactor*0.83f)
                        ,(int)(spriteCloudBottom.getWidth()*scaleFactor)
                        ,(int)(spriteCloudBottom.getHeight()*scaleFactor)
                    );
                // Clouds are drawn after the aircraft and explosions, so they cover anything under
                // them, such as aircraft still waiting at entry points outside the field.
                batch.draw(spriteCloudTop
                    , rectCloudTop.x
                    , rectCloudTop.y
                    , rectCloudTop.width
                    , rectCloudTop.height
                );
                batch.draw(spriteCloudBottom
                    , rectCloudBottom.x
                    , rectCloudBottom.y
                    , rectCloudBottom.width
                    , rectCloudBottom.height
                );
                batch.draw(spriteCloudLeft
                    , rectCloudLeft.x
                    , rectCloudLeft.y
                    , rectCloudLeft.width
                    , rectCloudLeft.height
                );
                batch.draw(spriteCloudRight
                    , rectCloudRight.x
                    , rectCloudRight.y
                    , rectCloudRight.width
                    , rectCloudRight.height
                );

                // Each active marker shows where the latest aircraft will enter.
                for(int i=0;i<incomingMarker.length;i++)
                {
                    if(incomingMarker[i].status!=0)
                    {
                        batch.draw(spriteIncomingWarning
                            ,incomingMarker[i].positionx - (spriteIncomingWarning.getHeight()*scaleFactor*0.5f)
                            ,incomingMarker[i].positiony - (spriteIncomingWarning.getHeight()*scaleFactor*0.5f)
                            ,spriteIncomingWarning.getWidth()*scaleFactor
                            ,spriteIncomingWarning.getHeight()*scaleFactor
                        );
                    }
                }
                
                //draw scoreboards + buttons while in game or when in pause
		if(gamestate==1 || gamestate==2 || gamestate==4 || gamestate==5 || gamestate==10)
		{

                    // Landed-count scoreboard in the upper-left corner, 10 scaled pixels from the
                    // edges. It also shows on the crash, game-over and pause screens, so the score
                    // stays visible behind them.
                    Rectangle rectScore=new Rectangle(
                            (int)(10*scaleFactor)
                            ,(int)(mCanvasHeight -(10*scaleFactor)-(spriteScoreboard1.getHeight()*scaleFactor))
                            ,(int)(spriteScoreboard1.getWidth()*scaleFactor)
                            ,(int)(spriteScoreboard1.getHeight()*scaleFactor)
                        );
                    batch.draw(spriteScoreboard1
                        , rectScore.x
                        , rectScore.y
                        , rectScore.width
                        , rectScore.height
                    );
                    // The count is drawn left-aligned from the board's middle and shrunk if it is
                    // wider than 45% of the board.
                    drawTextLeftAligned(
                        ""+landedAirplanes
                        , (int)(rectScore.x+rectScore.getWidth()*0.5f)
                        , (int)(rectScore.y+rectScore.getHeight()*0.6f)
                        , Color.WHITE
                        , Font1
                        , 1.0f * scaleFactor
                        , (int)(rectScore.getWidth()*0.45f)
                    );

                    Rectangle rectScore1=new Rectangle(
                            (int)(mCanvasWidth - (10*scaleFactor) - (spriteScoreboard2.getWidth()*scaleFactor))
                            ,(int)(mCanvasHeight - (10*scaleFactor) - (spriteScoreboard1.getHeight()*scaleFactor))
                            ,(int)(spriteScoreboard2.getWidth()*scaleFactor)
                            ,(int)(spriteScoreboard2.getHeight()*scaleFactor)
                        );
                    batch.draw(spriteScoreboard2
                        , rectScore1.x
                        , rectScore1.y
                        , rectScore1.width
                        , rectScore1.height
                    );
                    // Stored best score for the current level; mlevel is 1-based.
                    drawTextLeftAligned(
                        ""+highscore[mlevel-1]
                        , (int)(rectScore1.x+rectScore1.getWidth()*0.5f)
                        , (int)(rectScore1.y+rectScore1.getHeight()*0.6f)
                        , Color.WHITE
                        , Font1
                        , 1.0f * scaleFactor
                        , (int)(rectScore1.getWidth()*0.45f)
                    );

                    // rectPauseButton is only assigned here, in the in-game states, and checkInput
                    // tests it in state 1. A game is entered on a release in the level menu and a
                    // pause needs a new press, so a game frame has been drawn and the rectangle
                    // exists by then.
                    rectPauseButton=new Rectangle(
                            (int)(mCanvasWidth - (10*scaleFactor) - (spritePausebutton.getWidth()*scaleFactor))
                            ,(int)((10*scaleFactor))
                            ,(int)(spritePausebutton.getWidth()*scaleFactor)
                            ,(int)(spritePausebutton.getHeight()*scaleFactor)
                        );
                    batch.draw(spritePausebutton
                        , rectPauseButton.x
                        , rectPauseButton.y
                        , rectPauseButton.width
                        , rectPauseButton.height
                    );
                }

		if(gamestate==0) //show menu
		{
                    // Places the title's upper edge on the field's upper edge, which is
                    // mCanvasHeight - gamefieldBorderTop.
                    batch.draw(spriteTitle
                        ,(mCanvasWidth*0.5f) - (spriteTitle.getWidth()*scaleFactor*0.5f)
                        ,mCanvasHeight - gamefieldBorderTop - (spriteTitle.getHeight()*1.0f*scaleFactor)
                        ,spriteTitle.getWidth()*scaleFactor
                        ,spriteTitle.getHeight()*scaleFactor
                    );

                    batch.setColor(Color.WHITE);
                    
                    // The first button's lower edge sits 1.2 title heights below the field's upper
                    // edge, 0.2 title heights under the title.
                    float startY = mCanvasHeight - gamefieldBorderTop - spriteTitle.getHeight()*scaleFactor*1.2f;
                    // Each following button is 1.4 button heights lower, which leaves a gap of 0.4
                    // button heights between buttons.
                    float diffY = spriteButtonUp.getHeight()*1.4f*scaleFactor;
                        
                    //New game
                    rectButton[0] = new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteButtonUp.getWidth()*0.5f*scaleFactor))
                            ,(int)startY
                            ,(int)(spriteButtonUp.getWidth()*scaleFactor)
                            ,(int)(spriteButtonUp.getHeight()*scaleFactor)
                    );
                    // Each menu entry pairs a rectangle with an unpressed and a pressed sprite at
                    // the same index.
                    mSpriteMenuButtons[0] = spriteButtonUp;
                    mSpriteMenuButtonsPressed[0] = spriteButtonDown;
                    
                    //Instructions
                    rectButton[1]=new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteButtonUp.getWidth()*0.5f*scaleFactor))
                            ,(int)(startY-(diffY*1.0f))
                            ,(int)(spriteButtonUp.getWidth()*scaleFactor)
                            ,(int)(spriteButtonUp.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[1] = spriteButtonUp;
                    mSpriteMenuButtonsPressed[1] = spriteButtonDown;

                    //Music: on/off
                    rectButton[2] = new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteButtonUp.getWidth()*0.5f*scaleFactor))
                            ,(int)(startY-(diffY*2.0f))
                            ,(int)(spriteButtonUp.getWidth()*scaleFactor)
                            ,(int)(spriteButtonUp.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[2] = spriteButtonUp;
                    mSpriteMenuButtonsPressed[2] = spriteButtonDown;

                    //Sound FX: on/off
                    rectButton[3] = new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteButtonUp.getWidth()*0.5f*scaleFactor))
                            ,(int)(startY-(diffY*3.0f))
                            ,(int)(spriteButtonUp.getWidth()*scaleFactor)
                            ,(int)(spriteButtonUp.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[3] = spriteButtonUp;
                    mSpriteMenuButtonsPressed[3] = spriteButtonDown;

                    //Other games!
                    rectButton[4] = new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteButtonUp.getWidth()*0.5f*scaleFactor))
                            ,(int)(startY-(diffY*4.0f))
                            ,(int)(spriteButtonUp.getWidth()*scaleFactor)
                            ,(int)(spriteButtonUp.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[4] = spriteButtonUp;
                    mSpriteMenuButtonsPressed[4] = spriteButtonDown;

                    //Facebook
                    rectButton[5] = new Rectangle(
                            (int)(gamefieldBorderLeft + (spriteButtonFacebookStatic.getWidth()*scaleFactor*0.6f) )
                            ,(int)(mCanvasHeight - gamefieldBorderBottom + (spriteButtonFacebookStatic.getHeight()*scaleFactor*0.6f))
                            ,(int)(spriteButtonFacebookStatic.getWidth()*scaleFactor)
                            ,(int)(spriteButtonFacebookStatic.getHeight()*scaleFactor)
                    );
                    // The two link buttons sit near the lower corners, inset 0.6 of their width
                    // from the left border and 1.6 widths from the right one. Their y is 0.6
                    // button heights above the field's lower edge, because mCanvasHeight minus
                    // gamefieldBorderBottom equals the lower margin.
                    mSpriteMenuButtons[5] = spriteButtonFacebookStatic;
                    mSpriteMenuButtonsPressed[5] = spriteButtonFacebookActive;

                    //Twitter
                    rectButton[6] = new Rectangle(
                            (int)(gamefieldBorderRight - (spriteButtonTwitterStatic.getWidth()*scaleFactor*1.6f))
                            ,(int)(rectButton[5].y)
                            ,(int)(spriteButtonTwitterStatic.getWidth()*scaleFactor)
                            ,(int)(spriteButtonTwitterStatic.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[6] = spriteButtonTwitterStatic;
                    mSpriteMenuButtonsPressed[6] = spriteButtonTwitterActive;

                    // Seven live entries; drawMenu stores this count, so checkInput tests indices
                    // 0 to 6, which match the state 0 switch cases.
                    drawMenu(7);

                    //Draw text on the buttons
                    String soundString=loaderGetString("Sound: on");
                    // Labels follow the current toggles, so a release that flips mSound shows the
                    // new text on the next frame.
                    if(!mSound) soundString=loaderGetString("Sound: off");
                    String musicString=loaderGetString("Music: on");
                    if(!mMusic) musicString=loaderGetString("Music: off");
                    drawText(loaderGetString("New game")
                            ,(int)((rectButton[0].x+rectButton[0].width*0.5f))
                            ,(int)((rectButton[0].y+rectButton[0].height*0.5f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)rectButton[0].getWidth()
                            );

                    drawText(loaderGetString("Instructions")
                            ,(int)((rectButton[1].x+rectButton[1].width*0.5f))
                            ,(int)((rectButton[1].y+rectButton[1].height*0.5f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)rectButton[0].getWidth()
                            );

                    drawText(musicString
                            ,(int)((rectButton[2].x+rectButton[2].width*0.5f))
                            ,(int)((rectButton[2].y+rectButton[2].height*0.5f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)rectButton[0].getWidth()
                            );

                    drawText(soundString
                            ,(int)((rectButton[3].x+rectButton[3].width*0.5f))
                            ,(int)((rectButton[3].y+rectButton[3].height*0.5f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            , (int)rectButton[0].getWidth()
                            );
                    drawText(loaderGetString("Other games!")
                            ,(int)((rectButton[4].x+rectButton[4].width*0.5f))
                            ,(int)((rectButton[4].y+rectButton[4].height*0.5f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)rectButton[0].getWidth()
                            );
                }
                
                // The crash and game-over board is drawn over the frozen game.
                if(gamestate==2 || gamestate==5)  //show crash screen
                {
                    // Halves the alpha of the batch's current colour and stretches the dimming
                    // sprite across the whole screen to darken the game behind the board.
                    Color c=batch.getColor();
                    batch.setColor(c.r,c.g,c.b,0.5f);
                    batch.draw(pixel,0,0,mCanvasWidth,mCanvasHeight);

                    Color color=Color.WHITE;
                    
                    // For the first half second after timerMenu is reset the board fades in:
                    // timerMenu 0.25 gives 0.5 in every channel.
                    if(timerMenu<0.5)
                    {
                        color=new Color((float)timerMenu*2,(float)timerMenu*2,(float)timerMenu*2,(float)timerMenu*2);
                        batch.setColor(color);
                    }
                    else
                    {
                        batch.setColor(Color.WHITE);
                    }

                    // The board is centred on the screen; its button and text positions are
                    // fractions of this rectangle.
                    Rectangle rectBoard=new Rectangle(
                            (int)((mCanvasWidth*0.5f)-(spriteMenuCrashBack.getWidth()*0.5f*scaleFactor))
                            ,(int)((mCanvasHeight*0.5f)-(spriteMenuCrashBack.getHeight()*0.5f*scaleFactor))
                            ,(int)(spriteMenuCrashBack.getWidth()*scaleFactor)
                            ,(int)(spriteMenuCrashBack.getHeight()*scaleFactor)
                    );

                    batch.draw(spriteMenuCrashBack
                            ,rectBoard.x
                            ,rectBoard.y
                            ,rectBoard.width
                            ,rectBoard.height
                    );

                    batch.setColor(Color.WHITE);

                    // The button's upper edge sits at 90% of the board height, centred
                    // horizontally.
                    rectButton[0]=new Rectangle(
                            (int)((rectBoard.x+rectBoard.getWidth()*0.5f)-(spriteButtonMainmenuBigStatic.getWidth()*0.5f*scaleFactor))
                            ,(int)((rectBoard.y+rectBoard.getHeight()*0.9f)-(spriteButtonMainmenuBigStatic.getHeight()*scaleFactor))
                            ,(int)(spriteButtonMainmenuBigStatic.getWidth()*scaleFactor)
                            ,(int)(spriteButtonMainmenuBigStatic.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[0] = spriteButtonMainmenuBigStatic;
                    // Both slots use the static sprite, so this button shows no pressed look.
                    mSpriteMenuButtonsPressed[0]=spriteButtonMainmenuBigStatic;

                    // With a new record, the crash heading sits higher (0.32 of the board height
                    // versus 0.27) so the pulsing record line fits below it.
                    if(gamestate==5)
                    {
                        // fader ramps from 0 to 255 every 768 ms and then jumps back to 0. At 1000
                        // ms it is 333 % 256 = 77, about 0.30 brightness and alpha.
                        int fader=(int)((System.currentTimeMillis()/3)%256);
                        Color col = new Color(fader/255f,fader/255f,fader/255f,fader/255f);
                        drawText(loaderGetString("crash")
                                ,(int)(rectBoard.x+rectBoard.getWidth()*0.5f)
                                ,(int)(rectBoard.y+rectBoard.getHeight()*0.32f)
                                ,Color.WHITE
                                ,Font1
                                ,2.0f*scaleFactor
                                ,(int)(rectBoard.getWidth()*0.7f)
                        );
                        drawText(loaderGetString("newhighscore")
                                ,(int)(rectBoard.x+rectBoard.getWidth()*0.5f)
                                ,(int)(rectBoard.y+rectBoard.getHeight()*0.19f)
                                ,col
                                ,Font1
                                ,1.0f*scaleFactor
                                ,(int)(rectBoard.getWidth()*0.7f)
                        );
                    }
                    if(gamestate==2)
                    {
                        drawText(loaderGetString("crash")
                                ,(int)(rectBoard.x+rectBoard.getWidth()*0.5f)
                                ,(int)(rectBoard.y+rectBoard.getHeight()*0.27f)
                                ,Color.WHITE
                                ,Font1
                                ,2.0f*scaleFactor
                                ,(int)(rectBoard.getWidth()*0.7f)
                        );
                    }

                    // Only the main menu button is live here, matching case 0 of the game-over
                    // handler.
                    drawMenu(1);
                    
                    batch.setColor(Color.WHITE);
                }

                // Level selection is drawn over the dimmed background level chosen by
                // showMainMenu.
                if(gamestate==3) //Show level selection
                {
                    Color c=batch.getColor();
                    batch.setColor(c.r,c.g,c.b,0.5f);
                    batch.draw(pixel,0,0,mCanvasWidth,mCanvasHeight);
                    
                    batch.setColor(Color.WHITE);

                    //Back button
                    rectButton[0] = new Rectangle(
                            (int)(gamefieldBorderLeft + (spriteButtonBackActive.getWidth()*scaleFactor*0.3f))
                            ,(int)(mCanvasHeight - gamefieldBorderTop-(spriteButtonBackActive.getHeight()*scaleFactor*1.2f))
                            ,(int)(spriteButtonBackStatic.getWidth()*scaleFactor)
                            ,(int)(spriteButtonBackStatic.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[0] = spriteButtonBackStatic;
                    mSpriteMenuButtonsPressed[0] = spriteButtonBackActive;
                    
                    //Level1 button
                    rectButton[1] = new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteButtonLevelSelect1.getWidth()*0.5f*scaleFactor))
                            ,(int)(mCanvasHeight - gamefieldBorderTop-(spriteButtonLevelSelect1.getHeight()*scaleFactor*1.2f))
                            ,(int)(spriteButtonLevelSelect1.getWidth()*scaleFactor)
                            ,(int)(spriteButtonLevelSelect1.getHeight()*scaleFactor)
                    );
                    // Pressed and unpressed sprites are the same, so the level buttons show no
                    // pressed state.
                    mSpriteMenuButtons[1] = spriteButtonLevelSelect1;
                    mSpriteMenuButtonsPressed[1] = spriteButtonLevelSelect1;

                    //Level2 button
                    rectButton[2] = new Rectangle(
                            (int)(mCanvasWidth*0.5f - (spriteButtonLevelSelect1.getWidth()*1.05f*scaleFactor))
                            ,(int)(mCanvasHeight - gamefieldBorderTop-(spriteButtonLevelSelect1.getHeight()*scaleFactor*2.4f))
                            ,(int)(spriteButtonLevelSelect1.getWidth()*scaleFactor)
                            ,(int)(spriteButtonLevelSelect1.getHeight()*scaleFactor)
                    );
                    // Levels 2 and 3 sit side by side one row lower, 2.4 instead of 1.2 heights
                    // below the upper edge. With button width w, level 2 starts 1.05w left of
                    // centre and level 3 starts 0.05w right of it, leaving a 0.1w gap centred on
                    // the screen. Both use level 1's size.
                    mSpriteMenuButtons[2] = spriteButtonLevelSelect2;
                    mSpriteMenuButtonsPressed[2] = spriteButtonLevelSelect2;

                    //Level3 button
                    rectButton[3] = new Rectangle(
                            (int)(mCanvasWidth*0.5f + (spriteButtonLevelSelect1.getWidth()*0.05f*scaleFactor))
                            ,(int)(rectButton[2].y)
                            ,(int)(spriteButtonLevelSelect1.getWidth()*scaleFactor)
                            ,(int)(spriteButtonLevelSelect1.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[3] = spriteButtonLevelSelect3;
                    mSpriteMenuButtonsPressed[3] = spriteButtonLevelSelect3;
                    

                    // Four entries, back plus three levels, matching the cases handled in state 3.
                    drawMenu(4);

                    //text on the level buttons
                    drawText(loaderGetString("Map")+" 1"
                            ,(int)((rectButton[1].x + rectButton[1].getWidth()*0.5f))
                            ,(int)((rectButton[1].y + rectButton[1].getHeight()*0.2f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)(rectButton[1].getWidth()*0.3f)
                            );
                    // Each level's best score from highscore, drawn in the upper part of its
                    // button; indexes 0 to 2 map to levels 1 to 3.
                    drawTextLeftAligned(loaderGetString(""+highscore[0])
                            ,(int)((rectButton[1].x + rectButton[1].getWidth()*0.62f))
                            ,(int)((rectButton[1].y + rectButton[1].getHeight()*0.8f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)(rectButton[1].getWidth()*0.15f)
                            );
                    drawText(loaderGetString("Map")+" 2"
                            ,(int)((rectButton[2].x + rectButton[2].getWidth()*0.5f))
                            ,(int)((rectButton[2].y + rectButton[2].getHeight()*0.2f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)(rectButton[2].getWidth()*0.8f)
                            );
                    drawTextLeftAligned(loaderGetString(""+highscore[1])
                            ,(int)((rectButton[2].x + rectButton[2].getWidth()*0.62f))
                            ,(int)((rectButton[2].y + rectButton[2].getHeight()*0.8f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)(rectButton[2].getWidth()*0.15f)
                            );

                    drawText(loaderGetString("Map")+" 3"
                            ,(int)((rectButton[3].x + rectButton[3].getWidth()*0.5f))
                            ,(int)((rectButton[3].y + rectButton[3].getHeight()*0.2f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)(rectButton[3].getWidth()*0.8f)
                            );
                    drawTextLeftAligned(loaderGetString(""+highscore[2])
                            ,(int)((rectButton[3].x + rectButton[3].getWidth()*0.62f))
                            ,(int)((rectButton[3].y + rectButton[3].getHeight()*0.8f))
                            ,Color.WHITE
                            ,Font1
                            ,1.0f * scaleFactor
                            ,(int)(rectButton[3].getWidth()*0.15f)
                            );

		}
                
                // The instructions screen is drawn over the dimmed background level with a back
                // button.
                if(gamestate==6)
                {
                    Color c=batch.getColor();
                    batch.setColor(c.r,c.g,c.b,0.5f);
                    batch.draw(pixel,0,0,mCanvasWidth,mCanvasHeight);
                    
                    batch.setColor(Color.WHITE);

                    //Back button
                    rectButton[0] = new Rectangle(
                            (int)(gamefieldBorderLeft + (spriteButtonBackActive.getWidth()*scaleFactor*0.3f))
                            ,(int)(mCanvasHeight - gamefieldBorderTop-(spriteButtonBackActive.getHeight()*scaleFactor*1.2f))
                            ,(int)(spriteButtonBackStatic.getWidth()*scaleFactor)
                            ,(int)(spriteButtonBackStatic.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[0] = spriteButtonBackStatic;
                    mSpriteMenuButtonsPressed[0] = spriteButtonBackActive;

                    //instruction board
                    Rectangle rectBoard=new Rectangle(
                        (int)((mCanvasWidth * 0.5f) - (spriteInstructions.getWidth()*0.5f*scaleFactor))
                        ,(int)(mCanvasHeight - gamefieldBorderTop-(spriteInstructions.getHeight()*scaleFactor*1.1f))
                        ,(int)(spriteInstructions.getWidth()*scaleFactor)
                        ,(int)(spriteInstructions.getHeight()*scaleFactor)
                    );
                    // The board hangs 1.1 of its own height below the field's upper edge, centred
                    // horizontally.
                    batch.draw(spriteInstructions,rectBoard.x, rectBoard.y, rectBoard.width, rectBoard.height);
                    
                    // Only the back button is live, matching state 6's single case.
                    drawMenu(1);

                    // Lines start at 85% of the board height and step down 4% of it per line,
                    // left-aligned at 12% of the width. maxWidth 0 turns shrinking off.
                    float startY = rectBoard.y+rectBoard.height*0.85f;
                    float diffY = rectBoard.height*0.04f;
                    
                    drawTextLeftAligned(loaderGetString("Touch/Click the aircrafts")
                            ,(int) (rectBoard.x+rectBoard.getWidth()*0.12f)
                            ,(int) (startY-(0.0f*diffY))
                            ,Color.WHITE
                            ,Font1
                            ,0.8f*scaleFactor
                            ,0
                    );
                    drawTextLeftAligned(loaderGetString("and drag them to their")
                            ,(int) (rectBoard.x+rectBoard.getWidth()*0.12f)
                            ,(int) (startY-(1.0f*diffY))
                            ,Color.WHITE
                            ,Font1
                            ,0.8f*scaleFactor
                            ,0
                    );
                    drawTextLeftAligned(loaderGetString("runways (with the right")
                            ,(int) (rectBoard.x+rectBoard.getWidth()*0.12f)
                            ,(int) (startY-(2.0f*diffY))
                            ,Color.WHITE
                            ,Font1
                            ,0.8f*scaleFactor
                            ,0
                    );
                    drawTextLeftAligned(loaderGetString("color) and avoid")
                            ,(int) (rectBoard.x+rectBoard.getWidth()*0.12f)
                            ,(int) (startY-(3.0f*diffY))
                            ,Color.WHITE
                            ,Font1
                            ,0.8f*scaleFactor
                            ,0
                    );
                    drawTextLeftAligned(loaderGetString("collisions.")
                            ,(int) (rectBoard.x+rectBoard.getWidth()*0.12f)
                            ,(int) (startY-(4.0f*diffY))
                            ,Color.WHITE
                            ,Font1
                            ,0.8f*scaleFactor
                            ,0
                    );
                }

                // The pause overlay; the game underneath stays still because moveObjects only runs
                // in state 1.
                if(gamestate==10)
                {
                    Color c=batch.getColor();
                    batch.setColor(c.r,c.g,c.b,0.5f);
                    batch.draw(pixel,0,0,mCanvasWidth,mCanvasHeight);

                    c=Color.WHITE;
                    
                    // The same half-second fade-in as the other boards, restarted when the pause
                    // button is pressed.
                    if(timerMenu<0.5)
                    {
                        c=new Color((float)timerMenu*2,(float)timerMenu*2,(float)timerMenu*2,(float)timerMenu*2);
                    }
                    batch.setColor(c);

                    //pause board
                    Rectangle rectBoard=new Rectangle(
                            (int)((mCanvasWidth*0.5f) - (spriteMenuPauseBack.getWidth()*0.5f*scaleFactor))
                            ,(int)((mCanvasHeight*0.5f) - (spriteMenuPauseBack.getHeight()*0.5f*scaleFactor))
                            ,(int)(spriteMenuPauseBack.getWidth()*scaleFactor)
                            ,(int)(spriteMenuPauseBack.getHeight()*scaleFactor)
                            );

                    // The board is centred on the screen, and all four buttons are placed as
                    // fractions of it.
                    batch.draw(spriteMenuPauseBack
                        ,rectBoard.x
                        ,rectBoard.y
                        ,rectBoard.width
                        ,rectBoard.height
                    );
                    
                    //buttons
                    rectButton[0] = new Rectangle(
                        (int)((rectBoard.x+rectBoard.getWidth()*0.5f)-(spriteButtonResumeActive.getWidth()*0.5f*scaleFactor))
                        ,(int)((rectBoard.y+rectBoard.getHeight()*0.9f)-(spriteButtonResumeActive.getHeight()*scaleFactor))
                        ,(int)(spriteButtonResumeActive.getWidth()*scaleFactor)
                        ,(int)(spriteButtonResumeActive.getHeight()*scaleFactor)
                    );
                    // Resume sits centred, with its upper edge at 90% of the board height.
                    mSpriteMenuButtons[0] = spriteButtonResumeStatic;
                    mSpriteMenuButtonsPressed[0]=spriteButtonResumeActive;

                    // Main menu, sound and music share one row at 40% of the board height, centred
                    // at 20%, 50% and 80% of its width, all sized like the main menu sprite.
                    rectButton[1] = new Rectangle(
                        (int)((rectBoard.x+rectBoard.getWidth()*0.2f)-(spriteButtonMainmenuStatic.getWidth()*0.5f*scaleFactor))
                        ,(int)((rectBoard.y+rectBoard.getHeight()*0.4f)-(spriteButtonMainmenuStatic.getHeight()*scaleFactor))
                        ,(int)(spriteButtonMainmenuStatic.getWidth()*scaleFactor)
                        ,(int)(spriteButtonMainmenuStatic.getHeight()*scaleFactor)
                    );
                    mSpriteMenuButtons[1] = spriteButtonMainmenuStatic;
                    mSpriteMenuButtonsPressed[1]=spriteButtonMainmenuActive;

                    rectButton[2] = new Rectangle(
                        (int)((rectBoard.x+rectBoard.getWidth()*0.5f)-(spriteButtonMainmenuStatic.getWidth()*0.5f*scaleFactor))
                        ,(int)(rectButton[1].y)
                        ,(int)(spriteButtonMainmenuStatic.getWidth()*scaleFactor)
                        ,(int)(spriteButtonMainmenuStatic.getHeight()*scaleFactor)
                    );
                    // The unpressed look shows the current setting, while the pressed look is the
                    // same either way.
                    if(mSound)
                        mSpriteMenuButtons[2] = spriteButtonSoundFXStatic;
                    else
                        mSpriteMenuButtons[2] = spriteButtonSoundFXInactive;
                    mSpriteMenuButtonsPressed[2]=spriteButtonSoundFXActive;

                    rectButton[3] = new Rectangle(
                        (int)((rectBoard.x+rectBoard.getWidth()*0.8f)-(spriteButtonMainmenuStatic.getWidth()*0.5f*scaleFactor))
                        ,(int)(rectButton[1].y)
                        ,(int)(spriteButtonMainmenuStatic.getWidth()*scaleFactor)
                        ,(int)(spriteButtonMainmenuStatic.getHeight()*scaleFactor)
                    );
                    if(mMusic)
                        mSpriteMenuButtons[3] = spriteButtonMusicStatic;
                    else
                        mSpriteMenuButtons[3] = spriteButtonMusicInactive;
                    mSpriteMenuButtonsPressed[3]=spriteButtonMusicActive;

                    // Four entries, matching the pause handler's cases 0 to 3.
                    drawMenu(4);
                    
                    batch.setColor(Color.WHITE);
                }
                
            // end batch    
            batch.end();
	}
	
        /**
         * Advances one frame of logic before render draws it. Input edges are handled first, so a
         * selection or menu change applies this frame; then come timers, spawning, movement (only
         * while playing), explosions and markers.
         */
        void update() {
		float delta = Gdx.graphics.getDeltaTime();
                // A 0.2 s hitch counts as 0.05 s, so objects slow down instead of jumping far in a
                // single step.
                if(delta>0.05f) delta=0.05f; //set max delta to 0.05 sec
                
		// checkInput may change gamestate, and the state tests below see the new value in the same
		// frame.
		checkInput();

                // The fades only read values under 0.5, so stopping at about 1.0 just bounds the
                // value.
                if(timerMenu<1.0)
                    timerMenu+=delta;
                
		if(gamestate==1)
		{
                    timerSpawn-=delta;
		}
		// timerSpawn only falls in state 1 and each spawn resets it to a positive interval, so
		// aircraft appear while playing. loadLevel sets it to 0, so the first aircraft arrives on
		// the first frame of play.
		if(timerSpawn<0)
		{
			// The five types 0 to 4 are equally likely: three fixed-wing types and two
			// helicopters.
			spawnNewAirplane(generator.nextInt(5));
			// Each spawn shortens the interval by 0.1 s, from 5 s down to the 2 s floor: 4.9, 4.8
			// and so on, reaching 2 after about 30 spawns.
			spawnSpeed-=0.10f;
			if(spawnSpeed<2) spawnSpeed=2;
			timerSpawn=spawnSpeed;
		}

		if(gamestate==1)
                    moveObjects(delta);
		// Explosions and markers keep animating outside play, which is how state 4 finishes its
		// explosions and moves to a game-over state.
		updateExplosion(delta);
                updateIncomingMarker(delta);
	}

	/**
	 * Draws the first numberItems entries of rectButton with their sprite pairs, using the pressed
	 * sprite for the entry buttonPressed points at. It stores numberItems in numberOfMenuItems,
	 * which checkInput reads on the next frame, so each menu in render must fill rectButton and
	 * both sprite arrays up to that count before calling this.
	 */
	void drawMenu(int numberItems)
	{
		Color color=Color.WHITE;
		
                // Fade-in alpha is twice timerMenu for the first half second; timerMenu 0.1 gives
                // 0.2.
                if(timerMenu<0.5)
                {
                    color=new Color((float)timerMenu*2,(float)timerMenu*2,(float)timerMenu*2,(float)timerMenu*2);
                }
                
		numberOfMenuItems=numberItems;
		batch.setColor(color);
		for(int i=0;i<numberItems;i++)
		{
				// buttonPressed is 1-based, so the entry at index buttonPressed-1 is the held one.
				if(buttonPressed !=0 && i==buttonPressed-1)
                                {
                                    batch.draw(mSpriteMenuButtonsPressed[i], rectButton[i].x, rectButton[i].y, rectButton[i].getWidth(), rectButton[i].getHeight());
                                }
                                else
                                {
                                    batch.draw(mSpriteMenuButtons[i], rectButton[i].x, rectButton[i].y, rectButton[i].getWidth(), rectButton[i].getHeight());
                                }
		}
		batch.setColor(Color.WHITE);
	}
        
	/**
	 * Rebuilds all pools and layout arrays and reloads the saved settings. It is called from
	 * showMainMenu, so each return to the main menu starts with empty aircraft, explosion and
	 * marker pools. The gamestate 1 it sets is replaced by 0 in showMainMenu.
	 */
	void initializeVars()
	{
            // Must exist before showMainMenu's loadLevel picks a random background and before any
            // spawn.
            generator=new Random();

            // Compare the screen aspect ratio with the 2272x1536 reference size
            if((double)mCanvasHeight/(double)mCanvasWidth < 1536.0/2272.0)
                scaleFactor=((float)mCanvasHeight/1536)/0.45f;
            else
                scaleFactor=((float)mCanvasWidth/2272)/0.45f;

            // spawnNewAirplane takes the first slot with status 0; moveObjects sets status back to
            // 0 when a landed aircraft's fade ends.
            airplane=new sprite[100];
            for(int i=0;i<airplane.length;i++)
            {
                airplane[i]=new sprite();
            }
            // Five slots are enough for the two explosions a collision starts.
            explosion=new sprite[5];
            for(int i=0;i<explosion.length;i++)
            {
                explosion[i]=new sprite();
            }

            // No aircraft is selected at the start.
            selectAirplane=-1;

            gamestate=1;

            // Ten marker slots; a spawn with none free gets no marker.
            incomingMarker=new sprite[10];
            for(int i=0;i<incomingMarker.length;i++) incomingMarker[i]=new sprite();

            // Room for up to 50 menu entries; the largest menu drawn here uses 7.
            mSpriteMenuButtons = new Sprite[50];
            mSpriteMenuButtonsPressed = new Sprite[50];

            // Only the first numberOfMenuItems rectangles are live at any time.
            rectButton = new Rectangle[100];

            // Sets mMusic, mSound and the highscore array, which create's playMusic and the HUD
            // read.
            loadData();

	}

	/**
	 * Switches the background to the level's atlas region, clears all aircraft, resets spawning
	 * and the score, then recomputes the field bounds, the eight entry points and the level's
	 * landing points in screen pixels. Levels other than 1, 2 or 3 leave landingPoint as it was.
	 * Layout depends on scaleFactor and the canvas size, so initializeVars must have run first.
	 */
	public void loadLevel(int level)
	{
            mlevel=level;

            // Region names follow the pattern level1, level2, level3, so level is expected to be 1
            // to 3.
            spriteBackground = spriteSheet.createSprite("level"+level);

            // Fresh objects clear every aircraft and its path from a previous game or background
            // level.
            for(int i=0;i<airplane.length;i++)
            {
                airplane[i]=new sprite();
            }

            selectAirplane=-1;
            // With timerSpawn 0 and spawnSpeed 5, the first aircraft appears as soon as play
            // starts and the next one 4.9 s later.
            timerSpawn=0;
            lastSpawnPoint=-1;
            spawnSpeed=5;


            // Centres the scaled background. For a 1000x700 background on 1920x1080 with
            // scaleFactor 1.5625, the scaled size is 1562.5x1093.75, so the horizontal margin is
            // 178.75 and the vertical one is about -6.9.
            gamefieldBorderTop=(mCanvasHeight - (spriteBackground.getHeight()*scaleFactor))/2.0f;
            gamefieldBorderLeft=(mCanvasWidth - (spriteBackground.getWidth()*scaleFactor))/2.0f;
            gamefieldBorderRight=gamefieldBorderLeft+(spriteBackground.getWidth()*scaleFactor);
            gamefieldBorderBottom=gamefieldBorderTop+(spriteBackground.getHeight()*scaleFactor);

		// Only the horizontal bounds are clamped to the screen; the vertical bounds keep whatever
		// margin the centring gave.
		if(gamefieldBorderLeft<0) gamefieldBorderLeft=0;
		if(gamefieldBorderRight>mCanvasWidth) gamefieldBorderRight=mCanvasWidth;

		// Eight entry points just outside the field, 0.6 aircraft widths or heights beyond an
		// edge, two per side.
		spawnPoint=new LandingPoint[8];
		for(int i=0;i<spawnPoint.length;i++)
		{
			spawnPoint[i]=new LandingPoint();
		}
		// x and y offsets use aircraft type 0's size for every type.
		spawnPoint[0].x=gamefieldBorderLeft - (spriteAirplane[0].getWidth()*scaleFactor*0.6f);
		spawnPoint[0].y=gamefieldBorderTop + (spriteBackground.getHeight()*scaleFactor*0.2f);
                // Aircraft move against their angle (see moveObjects), so π on the left edge moves
                // right, 2π on the right edge moves left, 3π/2 below the lower bound moves up and
                // π/2 above the upper bound moves down.
                spawnPoint[0].angle=(float)Math.PI;
		spawnPoint[1].x=gamefieldBorderRight + (spriteAirplane[0].getWidth()*scaleFactor*0.6f);
		spawnPoint[1].y=gamefieldBorderTop + (spriteBackground.getHeight()*scaleFactor*0.7f);
                spawnPoint[1].angle=(float)(2*Math.PI);
		spawnPoint[2].x=gamefieldBorderLeft + (spriteBackground.getWidth()*scaleFactor*0.4f);
		spawnPoint[2].y=gamefieldBorderTop - (spriteAirplane[0].getHeight()*scaleFactor*0.6f);
                spawnPoint[2].angle=(float)(3*Math.PI/2);
		spawnPoint[3].x=gamefieldBorderLeft + (spriteBackground.getWidth()*scaleFactor*0.7f);
		spawnPoint[3].y=gamefieldBorderBottom + (spriteAirplane[0].getHeight()*scaleFactor*0.6f);
                spawnPoint[3].angle=(float)(Math.PI/2);
		spawnPoint[4].x=gamefieldBorderLeft - (spriteAirplane[0].getWidth()*scaleFactor*0.6f);
		spawnPoint[4].y=gamefieldBorderTop + (spriteBackground.getHeight()*scaleFactor*0.4f);
                spawnPoint[4].angle=(float)Math.PI;
		spawnPoint[5].x=gamefieldBorderRight + (spriteAirplane[0].getWidth()*scaleFactor*0.6f);
		spawnPoint[5].y=gamefieldBorderTop + (spriteBackground.getHeight()*scaleFactor*0.3f);
                spawnPoint[5].angle=(float)(2*Math.PI);
		spawnPoint[6].x=gamefieldBorderLeft + (spriteBackground.getWidth()*scaleFactor*0.8f);
		spawnPoint[6].y=gamefieldBorderTop - (spriteAirplane[0].getHeight()*scaleFactor*0.6f);
                spawnPoint[6].angle=(float)(3*Math.PI/2);
		spawnPoint[7].x=gamefieldBorderLeft + (spriteBackground.getWidth()*scaleFactor*0.2f);
		spawnPoint[7].y=gamefieldBorderBottom + (spriteAirplane[0].getHeight()*scaleFactor*0.6f);
                spawnPoint[7].angle=(float)(Math.PI/2);
		// spawnNewAirplane draws entry points from 0 to numberOfSpawnPoints-1.
		numberOfSpawnPoints=8;

		if(level==1)
		{
			landingPoint=new LandingPoint[5];
			for(int i=0;i<landingPoint.length;i++)
			{
				landingPoint[i]=new LandingPoint();
			}
                // Landing points are given in background pixels measured from its upper edge.
                // mCanvasHeight - gamefieldBorderTop equals gamefieldBorderBottom, so y is the
                // field's upper edge minus 135 scaled pixels, and x is 403 scaled pixels right of
                // the left border.
                landingPoint[0].x=(403*scaleFactor)+gamefieldBorderLeft;
			landingPoint[0].y=(mCanvasHeight - (135*scaleFactor) -gamefieldBorderTop);
			landingPoint[0].size=30*scaleFactor;
			// 2.7820494 is -0.3595432 plus π, so points 2 and 3 face the opposite way to points 0
			// and 1.
			landingPoint[0].angle=-0.3595432f;
			// For a dedicated runway, typ equals the aircraft typ that checkInput accepts there.
			landingPoint[0].typ=1;
			
			landingPoint[1].x=(360*scaleFactor)+gamefieldBorderLeft;
			landingPoint[1].y=(mCanvasHeight - (252*scaleFactor) -gamefieldBorderTop);
			landingPoint[1].size=30*scaleFactor;
			landingPoint[1].angle=-0.3595432f;
			landingPoint[1].typ=0;
			
			landingPoint[2].x=(626*scaleFactor)+gamefieldBorderLeft;
			landingPoint[2].y=(mCanvasHeight - (348*scaleFactor) -gamefieldBorderTop);
			landingPoint[2].size=30*scaleFactor;
			landingPoint[2].angle=2.7820494f;
			landingPoint[2].typ=0;
			
			landingPoint[3].x=(581*scaleFactor)+gamefieldBorderLeft;
			landingPoint[3].y=(mCanvasHeight - (472*scaleFactor) -gamefieldBorderTop);
			landingPoint[3].size=30*scaleFactor;
			landingPoint[3].angle=2.7820494f;
			landingPoint[3].typ=2;
			
			landingPoint[4].x=(411*scaleFactor)+gamefieldBorderLeft;
			landingPoint[4].y=(mCanvasHeight - (520*scaleFactor) -gamefieldBorderTop);
			landingPoint[4].size=37*scaleFactor;
			// Heliports take any helicopter through the heliport flag. typ 9 matches no aircraft
			// type, so fixed-wing aircraft can't land on them.
			landingPoint[4].heliport=true;
			landingPoint[4].typ=9;
		}
		else if(level==2)
		{
			landingPoint=new LandingPoint[3];
			for(int i=0;i<landingPoint.length;i++)
			{
				landingPoint[i]=new LandingPoint();
			}
                landingPoint[0].x=(362*scaleFactor)+gamefieldBorderLeft;
			landingPoint[0].y=(mCanvasHeight - (267*scaleFactor) -gamefieldBorderTop);
			landingPoint[0].size=25*scaleFactor;
			landingPoint[0].angle=-0.272276727509317f;
			// In checkInput, typ 10 marks a runway that accepts any fixed-wing aircraft.
			landingPoint[0].typ=10;
			
			landingPoint[1].x=(616*scaleFactor)+gamefieldBorderLeft;
			landingPoint[1].y=(mCanvasHeight - (386*scaleFactor) -gamefieldBorderTop);
			landingPoint[1].size=25*scaleFactor;
			landingPoint[1].angle=2.869315935375207f;
			landingPoint[1].typ=10;
			
			landingPoint[2].x=(546*scaleFactor)+gamefieldBorderLeft;
			landingPoint[2].y=(mCanvasHeight - (209*scaleFactor) -gamefieldBorderTop);
			landingPoint[2].size=37*scaleFactor;
			landingPoint[2].heliport=true;
			landingPoint[2].typ=9;
		}
		else if(level==3)
		{
			landingPoint=new LandingPoint[4];
			for(int i=0;i<landingPoint.length;i++)
			{
				landingPoint[i]=new LandingPoint();
			}
                landingPoint[0].x=(669*scaleFactor)+gamefieldBorderLeft;
			landingPoint[0].y=(mCanvasHeight - (169*scaleFactor) -gamefieldBorderTop);
			landingPoint[0].size=25*scaleFactor;
			landingPoint[0].angle=3.462526797491124f;
			landingPoint[0].typ=1;
			
			landingPoint[1].x=(403*scaleFactor)+gamefieldBorderLeft;
			landingPoint[1].y=(mCanvasHeight - (269*scaleFactor) -gamefieldBorderTop);
			landingPoint[1].size=25*scaleFactor;
			landingPoint[1].angle=0.3209341613070486f;
			landingPoint[1].typ=0;
			
			landingPoint[2].x=(403*scaleFactor)+gamefieldBorderLeft;
			landingPoint[2].y=(mCanvasHeight - (372*scaleFactor) -gamefieldBorderTop);
			landingPoint[2].size=25*scaleFactor;
			landingPoint[2].angle=-0.118200615109554f;
			landingPoint[2].typ=2;
			
			landingPoint[3].x=(293*scaleFactor)+gamefieldBorderLeft;
			landingPoint[3].y=(mCanvasHeight - (320*scaleFactor) -gamefieldBorderTop);
			landingPoint[3].size=37*scaleFactor;
			landingPoint[3].heliport=true;
			landingPoint[3].typ=9;
		}
		
                // The score restarts with every level load, including the random background load
                // for the menu.
                landedAirplanes=0;
	}

	/**
	 * Draws one segment in its own ShapeRenderer begin/end pass and sets the GL line width, which
	 * is global GL state, first. render only calls it between SpriteBatch blocks because the two
	 * renderers must not be active at the same time.
	 */
	public void DrawLine( Vector2 begin, Vector2 end, Color color, int width ) {
		sr.setColor( color );
		Gdx.gl.glLineWidth( width );
		sr.begin( ShapeRenderer.ShapeType.Line );
		sr.line( begin.x, begin.y, end.x, end.y );
		sr.end();
	}

	/**
	 * The keyboard is ignored; returning false reports the event as not handled.
	 */
	public boolean keyDown (int keycode) {
		return false;
	}

	public boolean keyUp (int keycode) {
		return false;
	}

	public boolean keyTyped (char character) {
		return false;
	}

	/**
	 * Only records state, which checkInput polls once per frame, and every pointer updates the
	 * same fields. Touch y counts down from the top, so it is flipped to the y-up coordinates the
	 * batch draws in: with mCanvasHeight 1080, a touch at y 80 becomes 1000.
	 */
	public boolean touchDown (int x, int y, int pointer, int button) {
		mouseButtonPressedRightNow=1;
                mouseX=x;
		mouseY=mCanvasHeight-y;
		return false;
	}

	/**
	 * Clearing the flag makes checkInput report a release (0) on its next run.
	 */
	public boolean touchUp (int x, int y, int pointer, int button) {
		mouseButtonPressedRightNow=0;
		mouseX=x;
		mouseY=mCanvasHeight-y;
		return false;
	}

	/**
	 * Dragging only moves the tracked position; checkInput extends the flight path from it.
	 */
	public boolean touchDragged (int x, int y, int pointer) {
		mouseX=x;
		mouseY=mCanvasHeight-y;
		return false;
	}

	public boolean mouseMoved (int x, int y) {
		mouseX=x;
		mouseY=mCanvasHeight-y;
		return false;
	}

	public boolean scrolled (float amountX, float amountY) {
		return false;
	}

	/**
	 * Converts the raw touch flag into edges, then handles in-game aircraft selection and path
	 * drawing, and finally the press, drag-off and release logic of whichever menu gamestate
	 * shows. Menu hit tests use rectButton and numberOfMenuItems as the previous render left them.
	 */
	void checkInput()
	{
            // mouseButtonPressed becomes 1 on the first frame of a press, 2 on later held frames
            // and 0 once released, so actions keyed to 1 run once per press.
            if(mouseButtonPressedRightNow==1)
            {
                if(mouseButtonPressed==0) mouseButtonPressed=1;
                else mouseButtonPressed=2;
            }
            else if(mouseButtonPressedRightNow==0)
            {
                mouseButtonPressed=0;
            }
            
            if(mouseButtonPressed==1 && gamestate==1)
            {
                for(int i=0;i<airplane.length;i++)
                {
                    // Only aircraft in free flight (1) or following a path (2) can be picked;
                    // spawning and landed ones can't.
                    if(airplane[i].status==1 || airplane[i].status==2)
                    {
                        float spriteWidth=spriteAirplane[airplane[i].typ].getWidth()*scaleFactor;
                        float spriteHeight=spriteAirplane[airplane[i].typ].getHeight()*scaleFactor;
                        // The hit box is twice the sprite size, one full width and height on each
                        // side of the centre; the first match in slot order wins.
                        if(
                            mouseX>airplane[i].positionx-1*spriteWidth &&
                            mouseX<airplane[i].positionx+1*spriteWidth &&
                            mouseY>airplane[i].positiony-1*spriteHeight &&
                            mouseY<airplane[i].positiony+1*spriteHeight
                        )
                        {
                            // Grabbing an aircraft discards its old path and runway assignment.
                            // currentWaypoint 9999 makes moveObjects see it differ from startPath
                            // and re-aim once a new waypoint exists.
                            selectAirplane=i;
                            airplane[selectAirplane].status=1;
                            airplane[selectAirplane].deleteFlightPath();
                            airplane[selectAirplane].onTrack=-1;
                            airplane[i].currentWaypoint=9999;
                            break;
                        }
                    }
                }
                
                // Pressing the pause area restarts the board fade, plays the press sound and shows
                // ads; movement stops because the state leaves 1.
                if(rectPauseButton.contains(new Vector2(mouseX,mouseY))==true)
                {
                    //pause
                    timerMenu=0;
                    playSound(4);

                    showAds();
                    gamestate=10;
                }
            }
            
            // While the finger stays down on a selected aircraft, a waypoint is added each time it
            // moves more than 20 scaled pixels from the last one, which spaces the path evenly.
            if((mouseButtonPressed==1 || mouseButtonPressed==2) && selectAirplane!=-1)
            {
                // The distance is measured from the last waypoint added.
                if(airplane[selectAirplane].getDistanceFromWaypoint(mouseX,mouseY)>20*scaleFactor)
                {
                    // Runway checks need at least two points, so there is a previous point to
                    // measure the approach direction from.
                    if(airplane[selectAirplane].pathIndex>=2)
                    {
                        for(int i=0;i<landingPoint.length;i++)
                        {
                            // The approach angle is calcAngle(mouse, previous point), which points
                            // from the finger back along the path, the same opposite-to-travel
                            // convention aircraft angles use. The type rules are: equal typ, any
                            // helicopter on a heliport, or any fixed-wing aircraft on a typ 10
                            // runway.
                            if(
                                selectAirplane != -1
                                && landingPoint[i] != null
                                && landingPoint[i].isCorrectAngle(
                                    mouseX
                                    , mouseY
                                    , calcAngle(
                                        mouseX
                                        , mouseY
                                        , airplane[selectAirplane].flightpath[airplane[selectAirplane].pathIndex-1].x
                                        , airplane[selectAirplane].flightpath[airplane[selectAirplane].pathIndex-1].y
                                    )
                                )
                                && (
                                    airplane[selectAirplane].typ == landingPoint[i].typ
                                    || (airplane[selectAirplane].isHelicopter && landingPoint[i].heliport)
                                    || (landingPoint[i].typ == 10 && !airplane[selectAirplane].isHelicopter)
                                )
                            )
                            {
                                // Locks the path onto runway i and releases the selection, so
                                // further dragging adds nothing and the release handling below
                                // leaves pathIndex untouched.
                                airplane[selectAirplane].onTrack=i;
                                airplane[selectAirplane].addVector2(new Vector2(mouseX, mouseY));
                                selectAirplane=-1;
                                break;
                            }
                        }
                    }
                    // A point that didn't end on a runway is added as an ordinary waypoint.
                    if(selectAirplane!=-1)
                    {
                        airplane[selectAirplane].addVector2(new Vector2(mouseX, mouseY));
                    }
                }
            }

            // Releasing without reaching a runway resets the selected aircraft's pathIndex to 0
            // and ends the selection.
            if(mouseButtonPressed==0 && selectAirplane != -1)
            {
                airplane[selectAirplane].pathIndex=0;
                selectAirplane=-1;
            }
            
            // The menu handlers below share one pattern: a press marks the button under the
            // finger, dragging off unmarks it, and a release on a marked button runs its action.
            if(gamestate==0) //Main menu
            {
                if(mouseButtonPressed==1)
                {
                    // The loop doesn't stop at a match, so if buttons overlapped the last matching
                    // index would win.
                    for(int i=0;i<numberOfMenuItems;i++)
                    {
                        if(rectButton[i].contains(new Vector2(mouseX,mouseY))==true)
                        {
                            buttonPressed=i+1;
                            playSound(4);
                        }
                    }
                }
                else if(mouseButtonPressed==2)
                {
                    // Sliding off the held button cancels it, so a release elsewhere does nothing.
                    if(buttonPressed !=0 && rectButton[buttonPressed-1].contains(new Vector2(mouseX,mouseY))==false)
                    {
                        buttonPressed=0;
                    }
                }
                else if(mouseButtonPressed==0 && buttonPressed!=0)
                {
                    // Actions fire on release, and buttonPressed is cleared afterwards whether or
                    // not a case matched.
                    switch(buttonPressed-1)
                    {
                    case 0: //New game
                        gamestate=3;
                        break;
                    case 1: //Instructions
                        gamestate=6;
                        break;
                    case 2: //Music
                        // Toggling music stops the track or restarts it at once.
                        mMusic=!mMusic;
                        if(mMusic==false) stopMusic();
                        else playMusic(1);
                        // saveData writes both toggles and all highscores together.
                        saveData();
                        break;
                    case 3: //Sound
                        mSound=!mSound;
                        saveData();
                        break;
                    case 4: //Other games
                        // Opens an external page through the platform's URI handler.
                        Gdx.net.openURI("http://www.games.example/apps/android.php?ref=053");
                        break;
                    case 5: //Facebook
                        Gdx.net.openURI("https://www.facebook.com/examplegames");
                        break;
                    case 6: //Twitter
                        Gdx.net.openURI("https://twitter.com/ExampleGames");
                        break;
                    }
                    buttonPressed=0;
                }
            }
            else if(gamestate==2 || gamestate==5) //game over menu
            {
                if(mouseButtonPressed==1)
                {
                    for(int i=0;i<numberOfMenuItems;i++)
                    {
                        if(rectButton[i].contains(new Vector2(mouseX,mouseY))==true)
                        {
                            buttonPressed=i+1;
                            playSound(4);
                        }
                    }
                }
                else if(mouseButtonPressed==2)
                {
                    if(buttonPressed !=0 && rectButton[buttonPressed-1].contains(new Vector2(mouseX,mouseY))==false)
                    {
                        buttonPressed=0;
                    }
                }
                else if(mouseButtonPressed==0 && buttonPressed!=0)
                {
                    // The game-over board has only the main menu button.
                    switch(buttonPressed-1)
                    {
                    case 0: //Main menu
                        showMainMenu();
                        break;
                    }
                    buttonPressed=0;
                }
            }
            else if(gamestate==3) //level selection menu
            {
                if(mouseButtonPressed==1)
                {
                    for(int i=0;i<numberOfMenuItems;i++)
                    {
                        if(rectButton[i].contains(new Vector2(mouseX,mouseY))==true)
                        {
                            buttonPressed=i+1;
                            playSound(4);
                        }
                    }
                }
                else if(mouseButtonPressed==2)
                {
                    if(buttonPressed !=0 && rectButton[buttonPressed-1].contains(new Vector2(mouseX,mouseY))==false)
                    {
                        buttonPressed=0;
                    }
                }
                else if(mouseButtonPressed==0 && buttonPressed!=0)
                {
                    switch(buttonPressed-1)
                    {
                    case 0: //Back to main menu
                        gamestate=0;
                        break;
                    case 1: //Load level1
                        // loadLevel runs before the switch to state 1, so bounds, entry points and
                        // the cleared pool exist when update next moves objects; timerSpawn 0 then
                        // spawns the first aircraft straight away.
                        loadLevel(1);
                        gamestate=1;
                        hideAds();
                        break;
                    case 2: 
                        loadLevel(2);
                        gamestate=1;
                        hideAds();
                        break;
                    case 3:
                        loadLevel(3);
                        gamestate=1;
                        hideAds();
                        break;
                    }
                    buttonPressed=0;
                }
            }
            else if(gamestate==6) //instructions menu
            {
                if(mouseButtonPressed==1)
                {
                    for(int i=0;i<numberOfMenuItems;i++)
                    {
                        if(rectButton[i].contains(new Vector2(mouseX,mouseY))==true)
                        {
                            buttonPressed=i+1;
                            playSound(4);
                        }
                    }
                }
                else if(mouseButtonPressed==2)
                {
                    if(buttonPressed !=0 && rectButton[buttonPressed-1].contains(new Vector2(mouseX,mouseY))==false)
                    {
                        buttonPressed=0;
                    }
                }
                else if(mouseButtonPressed==0 && buttonPressed!=0)
                {
                    switch(buttonPressed-1)
                    {
                    case 0: //Back to main menu
                        gamestate=0;
                        break;
                    }
                    buttonPressed=0;
                }
            }
            else if(gamestate==10) //Pause button
            {
                if(mouseButtonPressed==1)
                {
                    for(int i=0;i<numberOfMenuItems;i++)
                    {
                        if(rectButton[i].contains(new Vector2(mouseX,mouseY))==true)
                        {
                            buttonPressed=i+1;
                            playSound(4);
                        }
                    }
                }
                else if(mouseButtonPressed==2)
                {
                    if(buttonPressed !=0 && rectButton[buttonPressed-1].contains(new Vector2(mouseX,mouseY))==false)
                    {
                        buttonPressed=0;
                    }
                }
                else if(mouseButtonPressed==0 && buttonPressed!=0)
                {
                    switch(buttonPressed-1)
                    {
                    case 0: //Resume
                        // Resume only switches back to state 1; aircraft kept their positions
                        // because moveObjects doesn't run while paused.
                        gamestate=1;
                        hideAds();
                        break;
                    case 1: //Main menu
                        // Leaving for the main menu throws away the running game, because
                        // showMainMenu rebuilds all pools.
                        showMainMenu();
                        break;
                    case 2: //SFX
                        mSound=!mSound;
                        saveData();
                        break;
                    case 3: //Music
                        mMusic=!mMusic;
                        if(mMusic==false) stopMusic();
                        else playMusic(1);
                        saveData();
                        break;
                    }
                    buttonPressed=0;
                }
            }
	}

        /**
         * Returns to the main menu with fresh state: pools and settings are rebuilt, a random
         * level from 1 to 3 is loaded as the background, and the ad handler is told to show.
         */
        void showMainMenu()
        {
            initializeVars();
            gamestate=0;
            // loadLevel also sets mlevel, so the highscore index used by the HUD stays valid on
            // later screens.
            loadLevel(generator.nextInt(3)+1); //Loads a random level as background
            showAds();
        }
        
	/**
	 * Angle in radians, between -π and π, of the vector from (x1,y1) to (x2,y2); for example (0,0)
	 * to (1,1) gives π/4. Callers pass the destination first, so the result points from the
	 * destination back to the source, matching the way aircraft move against their angle.
	 */
	private double calcAngle(float x1,float y1,float x2, float y2)
	{
		return Math.atan2(y2-y1, x2-x1);
	}

	/**
	 * For each active aircraft, in one pass: ends the spawn wait, spins rotors, moves along the
	 * heading, turns back at the field edges, counts down the landing fade, advances and re-aims
	 * along the flight path, detects landings, checks every other aircraft for collisions and
	 * proximity, and eases the drawn angle toward the heading. It runs only in state 1, so a
	 * collision that sets state 4 stops movement from the next frame.
	 */
	void moveObjects(float delta) {
		for(int i=0;i<airplane.length;i++)
		{
                    if(airplane[i].status!=0)
                    {
                        // A spawned aircraft sits at its entry point in status 4 for 4 s, then
                        // becomes free-flying (status 1).
                        if(airplane[i].spawnTimer>0) 
                        {
                            airplane[i].spawnTimer-=delta;
                            // spawnTimer crosses zero once, so the switch to status 1 happens a
                            // single time.
                            if(airplane[i].spawnTimer<0) airplane[i].status=1;
                        }

                        if(airplane[i].status!=4) //status 4 = still spawning, no movement yet
                        {
                            if(airplane[i].typ==3 || airplane[i].typ==4) //helicopter
                            {
                                // Rotors spin at 10 rad/s.
                                airplane[i].rotorAngle+=10*delta;
                            }

                            // dx = sin(a - π/2) = -cos(a) and dy = cos(a + π/2) = -sin(a), so an
                            // aircraft travels opposite to its angle: a = π gives dx = 1, moving
                            // right.
                            float dx=(float)Math.sin(airplane[i].angle-Math.PI/2);
                            float dy=(float)Math.cos(airplane[i].angle+Math.PI/2);
                            // Speed is in scaled pixels per 1/60 s: type 0 at 0.675 with
                            // scaleFactor 1 covers about 40.5 pixels per second at any frame rate.
                            airplane[i].positionx+=(airplane[i].speed*dx*scaleFactor) * delta * 60; //60fps
                            airplane[i].positiony+=(airplane[i].speed*dy*scaleFactor) * delta * 60; //60fps
                            // Turns an aircraft around only when it is past a field edge and still
                            // heading further out, so entry points outside the field, whose
                            // headings point inward, don't trigger it.
                            if
                            (   
                                ( 
                                    airplane[i].positionx<gamefieldBorderLeft
                                    && dx<0
                                ) 
                                || 
                                ( 
                                    airplane[i].positionx>gamefieldBorderRight
                                    && dx>0
                                ) 
                                ||  
                                ( 
                                    airplane[i].positiony<gamefieldBorderTop
                                    && dy<0
                                ) 
                                ||  
                                ( 
                                    airplane[i].positiony>gamefieldBorderBottom
                                    && dy>0
                                ) 
                            )
                            {
                                // Adding π reverses the heading; showAngle then turns toward it
                                // gradually below.
                                airplane[i].angle=(float)Math.PI+airplane[i].angle;
                            }
                            // Only landed aircraft get a positive timer (2 on landing; spawning
                            // sets 0). When it runs out the slot is freed.
                            if(airplane[i].timer>0)
                            {
                                airplane[i].timer-=delta;
                                if(airplane[i].timer<0) airplane[i].status=0;
                            }

                            // A waypoint with x or y equal to 0 means no waypoint is pending, the
                            // same marker render uses.
                            Vector2 target=airplane[i].getNextWaypoint();
                            if(target.x != 0.0f && target.y != 0.0f)
                            {
                                // While following a path, a waypoint counts as passed once the
                                // aircraft crosses it along its main axis of travel. Heading
                                // mostly right (dx 0.8, dy 0.2) toward a point at x 300, startPath
                                // advances when positionx exceeds 300.
                                if(airplane[i].status==2)
                                {
                                    if(Math.abs(dx)>Math.abs(dy))
                                    {
                                        if(dx>0)
                                        {
                                            if(airplane[i].positionx>target.x) airplane[i].startPath++;
                                        }
                                        else
                                        {
                                            if(airplane[i].positionx<target.x) airplane[i].startPath++;
                                        }
                                    }
                                    else
                                    {
                                        if(dy>0)
                                        {
                                            if(airplane[i].positiony>target.y) airplane[i].startPath++;
                                        }
                                        else
                                        {
                                            if(airplane[i].positiony<target.y) airplane[i].startPath++;
                                        }
                                    }
                                }
                                // currentWaypoint remembers which waypoint the heading was last
                                // aimed at; a change of startPath, or the 9999 set on selection,
                                // triggers re-aiming.
                                if(airplane[i].currentWaypoint!=airplane[i].startPath)
                                {
                                    target=airplane[i].getNextWaypoint();
                                    airplane[i].currentWaypoint=airplane[i].startPath;
                                    // Reaching the end of a path that was locked onto a runway
                                    // (startPath equals pathIndex) counts as a landing.
                                    if(airplane[i].startPath==airplane[i].pathIndex && airplane[i].onTrack!=-1)
                                    {
                                        //Airplane has landed on the runway
                                        airplane[i].status=3;
                                        DebugWriteline("angle1:"+airplane[i].angle);
                                        //change resultingAngle, so it's pointing out of the runway
                                        if(airplane[i].typ<3)
                                        {
                                            // Fixed-wing types 0 to 2 turn to the runway's angle
                                            // plus π; helicopters keep their heading.
                                            airplane[i].angle = (float)(landingPoint[airplane[i].onTrack].angle + Math.PI);
                                        }
                                        DebugWriteline("angle2:"+airplane[i].angle);
                                        // Two seconds of fade: render uses timer/2 as the colour,
                                        // and the countdown above frees the slot when it passes 0.
                                        airplane[i].timer=2;
                                        landedAirplanes++;
                                        playSound(2);
                                    }
                                    // Only aims when another waypoint exists; status 2 marks path
                                    // following, which enables the passed-waypoint test above.
                                    if(target.x != 0.0f && target.y != 0.0f)
                                    {
                                        // The heading from calcAngle(target, position) points from
                                        // the target back at the aircraft, so travelling against
                                        // it flies toward the target.
                                        airplane[i].angle=(float)calcAngle(target.x,target.y,airplane[i].positionx,airplane[i].positiony);
                                        airplane[i].status=2; //status 2 = moving to destination on flightpath
                                    }
                                }
                            }


                            //check proximity of airplanes
                            boolean proximityWarningOld=airplane[i].proximityWarning;
                            // Cleared and recomputed every frame; the previous value kept just
                            // above lets the alarm play only when the warning switches on, not on
                            // every frame it stays on.
                            airplane[i].proximityWarning=false;
                            for(int j=0;j<airplane.length;j++)
                            {
                                // Only aircraft in status 1 or 2 interact: spawning aircraft
                                // waiting outside and landed ones fading out can't collide or
                                // warn.
                                if
                                (
                                    j!=i
                                    && airplane[i].status!=0
                                    && airplane[i].status!=3
                                    && airplane[i].status!=4
                                    && airplane[j].status!=0
                                    && airplane[j].status!=3
                                    && airplane[j].status!=4
                                )
                                {
                                    // Euclidean distance between the two centres.
                                    double dist=Math.sqrt(Math.pow(airplane[i].positionx-airplane[j].positionx,2) + Math.pow(airplane[i].positiony-airplane[j].positiony,2));
                                    // A crash happens when the centres are closer than the sum of
                                    // both radii: radii of 20 and 15 scaled pixels crash under 35.
                                    // The explosions then run in updateExplosion, which ends state
                                    // 4.
                                    if(dist<airplane[i].radius + airplane[j].radius)
                                    {
                                        newExplosion(airplane[i].positionx,airplane[i].positiony);
                                        newExplosion(airplane[j].positionx,airplane[j].positiony);
                                        playSound(3);
                                        //gameOver menu
                                        gamestate=4;
                                        showAds();
                                    }
                                    // The warning zone is twice the crash distance: for radii 20
                                    // and 15 it starts under 70 pixels.
                                    if(dist<(airplane[i].radius + airplane[i].radius) + (airplane[j].radius + airplane[j].radius))
                                    {
                                        // Sound 1 is the alarm slot loaded first in create.
                                        if(proximityWarningOld==false) playSound(1);
                                        airplane[i].proximityWarning=true;
                                    }
                                }
                            }
                        }

                        //Turn to the next angle
                        if((int)(airplane[i].showAngle*100) != (int)(airplane[i].angle*100))
                        {
                            // showAngle turns at turnRate radians per second: turnRate 5 with a
                            // 0.05 s delta gives 0.25 rad in that frame.
                            float step = airplane[i].turnRate * delta;
                            boolean turn=false;

                            //Correct showAngle first
                            double angleDiff=airplane[i].showAngle-airplane[i].angle;
                            // Normalises the difference into about -π to π so the turn takes the
                            // short way. From showAngle 3.0 to angle -3.0, the raw 6.0 becomes 6.0
                            // - 2π ≈ -0.283, so the turn goes up through π instead of down through
                            // 0.
                            if(angleDiff>Math.PI) angleDiff=angleDiff-2*Math.PI;
                            if(angleDiff<-Math.PI) angleDiff=angleDiff+2*Math.PI;
                            // A positive difference means showAngle is ahead of angle, so it has
                            // to decrease.
                            if(angleDiff>0) turn=true;

                            if(turn)
                            {
                                airplane[i].showAngle -= step;
                                // Snaps to the target when one step would overshoot it, so the
                                // drawn angle doesn't oscillate.
                                if(step>angleDiff) airplane[i].showAngle=airplane[i].angle;
                            }
                            else
                            {
                                airplane[i].showAngle += step;
                                // The mirror of the snap above, for turning upward.
                                if(step>-angleDiff) airplane[i].showAngle=airplane[i].angle;
                            }

                            // Wraps showAngle back into -π to π after crossing the seam. In the
                            // example above, 3.0 + 0.25 = 3.25 becomes -π + 0.108 ≈ -3.033, and
                            // the next step, larger than the remaining 0.033, snaps to -3.0.
                            if(airplane[i].showAngle<-Math.PI)
                            {
                                airplane[i].showAngle=(float)(Math.PI-Math.abs(airplane[i].showAngle+Math.PI));
                            }
                            if(airplane[i].showAngle>Math.PI)
                            {
                                airplane[i].showAngle=(float)(-Math.PI+Math.abs(airplane[i].showAngle-Math.PI));
                            }
                        }

                    }
		}
	}

	/**
	 * Puts an aircraft of the given type (0 to 4) into the first free slot at a random entry point
	 * different from the previous one, with a heading jittered around the point's inward angle. It
	 * sets type-specific speed, turn rate and collision radius, and shows an incoming marker at
	 * the nearest field edge. If all 100 slots are busy nothing spawns, though lastSpawnPoint
	 * still changes.
	 */
	void spawnNewAirplane(int typ)
	{
            // Draws again until the point differs from the last one; with eight points each try
            // succeeds 7 times in 8, and the -1 left by loadLevel accepts any first pick.
            int randomPoint=lastSpawnPoint;
            while(randomPoint==lastSpawnPoint)
            {
                randomPoint = generator.nextInt(numberOfSpawnPoints);
            }
            lastSpawnPoint=randomPoint;
            for(int i=0;i<airplane.length;i++)
            {
                if(airplane[i].status==0)
                {
                    airplane[i].positionx = spawnPoint[randomPoint].x;
                    airplane[i].positiony = spawnPoint[randomPoint].y;
                    // The jitter is (r - 0.5)/2 for r in [0,1), so up to 0.25 rad either side.
                    airplane[i].angle = spawnPoint[randomPoint].angle + (float)((generator.nextDouble()-0.5)/2);
                    airplane[i].showAngle=airplane[i].angle;
                    // Status 4 keeps the aircraft out of movement, selection and collision checks
                    // until spawnTimer runs out.
                    airplane[i].status=4; //Spawning animation
                    airplane[i].typ=typ;
                    airplane[i].timer=0;
                    // A 4 s wait before moving; the marker below stays 5 s, one second longer than
                    // the wait.
                    airplane[i].spawnTimer=4.0f;
                    airplane[i].spawnPoint=randomPoint;
                    airplane[i].isHelicopter=false;
                    // Speeds are 0.9 times a per-type factor: 0.675, 0.54, 0.81, 0.495 and 0.36.
                    // The radius scales with scaleFactor, so collision distances track the drawn
                    // size on every screen.
                    switch(typ)
                    {
                    case 0:
                        airplane[i].speed=(0.9f*0.75f);
                        airplane[i].turnRate=5;
                        airplane[i].radius=(20f*scaleFactor);
                        break;
                    case 1:
                        airplane[i].speed=(0.9f*0.60f);
                        airplane[i].turnRate=5;
                        airplane[i].radius=(15f*scaleFactor);
                        break;
                    case 2:
                        airplane[i].speed=(0.9f*0.90f);
                        airplane[i].turnRate=5;
                        airplane[i].radius=(15f*scaleFactor);
                        break;
                    case 3: //Heli1
                        airplane[i].speed=(0.9f*0.55f);
                        airplane[i].turnRate=5;
                        airplane[i].radius=(12f*scaleFactor);
                        airplane[i].isHelicopter=true;
                        break;
                    case 4: //Heli2
                        airplane[i].speed=(0.9f*0.40f);
                        airplane[i].turnRate=5;
                        airplane[i].radius=(17f*scaleFactor);
                        airplane[i].isHelicopter=true;
                        break;
                    }
                    //find an incoming marker
                    for(int j=0;j<incomingMarker.length;j++)
                    {
                        // Takes the first free marker; if all ten are busy the aircraft spawns
                        // without one.
                        if(incomingMarker[j].status==0)
                        {
                            float posX=airplane[i].positionx;
                            float posY=airplane[i].positiony;
                            // Moves the marker from the off-field entry point to just inside the
                            // edge, half a marker size in: an entry left of gamefieldBorderLeft
                            // puts the marker at that border plus half its width.
                            if(posX<gamefieldBorderLeft)
                            {
                            posX=gamefieldBorderLeft+(spriteIncomingWarning.getWidth()*scaleFactor*0.5f);
                            }
                            if(posX>gamefieldBorderRight)
                            {
                            posX=gamefieldBorderRight-(spriteIncomingWarning.getWidth()*scaleFactor*0.5f);
                            }
                            if(posY<gamefieldBorderTop)
                            {
                            posY=gamefieldBorderTop+(spriteIncomingWarning.getHeight()*scaleFactor*0.5f);
                            }
                            if(posY>gamefieldBorderBottom)
                            {
                            posY=gamefieldBorderBottom-(spriteIncomingWarning.getHeight()*scaleFactor*0.5f);
                            }
                            incomingMarker[j].positionx=posX;
                            incomingMarker[j].positiony=posY;
                            // updateIncomingMarker frees the marker after 5 s.
                            incomingMarker[j].timer=5;
                            incomingMarker[j].status=1;
                            break;
                        }
                    }
                    break;
                }
            }
	}

	/**
	 * Starts an explosion at the given point in the first free of the five slots; with none free
	 * the call does nothing.
	 */
	void newExplosion(float positionx,float positiony)
	{
		for(int i=0;i<explosion.length;i++)
		{
                    if(explosion[i].status==0)
                    {
                        explosion[i].status=1;
                        explosion[i].timer=0;
                        explosion[i].positionx=positionx;
                        explosion[i].positiony=positiony;
                        break;
                    }
		}
	}
	
	/**
	 * Ages each explosion by delta and frees it after one second. When an explosion ends during
	 * state 4 it settles the game: timerMenu restarts the board fade and the score is compared
	 * with the level's stored highscore. A strictly higher score leads to state 5 and is saved; a
	 * tie or lower leads to state 2.
	 */
	void updateExplosion(float delta)
	{
            for(int i=0;i<explosion.length;i++)
            {
                if(explosion[i].status!=0)
                {
                    explosion[i].timer+=delta;
                    // render shows frames only while the timer is below 1, since the slot is freed
                    // here first.
                    if(explosion[i].timer>=1)
                    {
                        explosion[i].status=0;

                        // The first explosion to finish moves the state away from 4, so later ones
                        // from the same crash don't repeat this.
                        if(gamestate==4) //Gameover
                        {
                            timerMenu=0;
                            // Compare with highscore
                            if(highscore[mlevel-1]<landedAirplanes)
                            {
                                // new Highscore
                                gamestate=5;
                                // The record is written at once through saveData, which also
                                // rewrites the toggles.
                                highscore[mlevel-1]=landedAirplanes;
                                saveData();
                            }
                            else
                            {
                                //old Highscore
                                gamestate=2;
                            }
                        }
                    }
                }
            }
	}
	

	/**
	 * Counts each incoming marker down and frees it once it passes zero, so a marker set to 5 s
	 * shows for about 5 s.
	 */
	void updateIncomingMarker(float delta)
	{
		for(int i=0;i<incomingMarker.length;i++)
		{
                    if(incomingMarker[i].status!=0)
                    {
                        incomingMarker[i].timer-=delta;
                        if(incomingMarker[i].timer<0)
                        {
                            incomingMarker[i].timer=0;
                            incomingMarker[i].status=0;
                        }
                    }
		}
	}

    /**
     * Draws text centred horizontally on x and vertically around y, shrinking the font scale when
     * the text is wider than maxWidth; a maxWidth of 0 or less turns that off. Scale and colour
     * are set on the shared font and left there, which is why every text helper sets both first.
     * At scale 1.5, a 300-pixel line with maxWidth 200 is redrawn at 1.5*200/300 = 1.0.
     */
    public void drawText(String output, int x, int y, Color c, BitmapFont font, float scale, int maxWidth)
    {
        font.setColor(c);
        // Scale is set before measuring, so layout.width reflects it.
        font.getData().setScale(scale);
        layout.setText(font, output);
        
        if(maxWidth > 0)
        {
            if(layout.width>maxWidth)
            {
                // Scales down in proportion, so the re-measured text fits maxWidth.
                float f = scale*( maxWidth / layout.width );
                font.getData().setScale(f);
                layout.setText(font, output);
            }
        }
        
        Vector2 textSize = new Vector2(layout.width, layout.height);
        // BitmapFont.draw takes y as the top of the text, so adding half the layout height puts
        // the text's middle on y; subtracting half the width centres it on x.
        font.draw(batch, output, x-(int) (textSize.x/2), (int)(textSize.y*0.5f)+y);
    }
    
    /**
     * Works like drawText, but x is the left edge of the text.
     */
    public void drawTextLeftAligned(String output, int x, int y, Color c, BitmapFont font, float scale, int maxWidth)
    {
        font.setColor(c);
        font.getData().setScale(scale);
        layout.setText(font, output);
        
        if(maxWidth > 0)
        {
            if(layout.width > maxWidth)
            {
                float f = scale*(maxWidth / layout.width);
                font.getData().setScale(f);
                layout.setText(font, output);
            }
        }
        Vector2 textSize = new Vector2(layout.width, layout.height);
        // Only y is adjusted by half the layout height; x is used as given.
        font.draw(batch, output, x, (int)textSize.y/2+y);
    }
    /**
     * Right-aligned variant: after any shrink, scale holds the final factor, and the draw position
     * is x minus the truncated layout width times that factor.
     */
    public void drawTextRightAligned(String output, int x, int y, Color c, BitmapFont font, float scale, int maxWidth)
    {
        font.setColor(c);
        font.getData().setScale(scale);
        layout.setText(font, output);
        
        if(maxWidth > 0)
        {
            if(layout.width > maxWidth)
            {
                scale = scale*(maxWidth / layout.width);
                font.getData().setScale(scale);
                layout.setText(font, output);
            }
        }
        Vector2 textSize = new Vector2(layout.width, layout.height);
        font.draw(batch, output, (int)(x-(int)textSize.x*scale), (int)textSize.y/2+y);
    }

    /**
     * Plays soundEffect[sound-1]: 1 alarm, 2 disappear, 3 explosion, 4 select, 5 wrongmove, as
     * loaded in create. Nothing plays when effects are off or the id is 0 or negative.
     */
    void playSound(int sound)
    {
        if(mSound==true && sound>0 && sound<12)
        {
            soundEffect[sound-1].play();
        }
    }
	
    void stopMusic()
    {
        music1.stop();
    }
    /**
     * Restarts the music. Stopping first makes a second call play from the beginning instead of
     * continuing. Nothing plays when music is off, and only id 1 has a track.
     */
    void playMusic(int music)
    {
        stopMusic();
        if(mMusic==false) return;
        if(music==1) music1.play();
    }

    /**
     * Returns the text unchanged, so every label and key passed through here, such as crash, is
     * drawn as written.
     */
    String loaderGetString(String text)
    {
        return text;
    }

    /**
     * Reads the settings and the three per-level highscores from the preferences store; on a first
     * run, music and sound default to on and scores to 0.
     */
    private void loadData() 
    {
        Preferences prefs = Gdx.app.getPreferences("Airfieldmania");
        
        // A new array each call; initializeVars runs this on every return to the main menu.
        highscore=new int[3];
        //Load settings and highscores
        mMusic = prefs.getBoolean("mMusic",true);
        // Both toggles default to on when nothing has been saved yet.
        mSound = prefs.getBoolean("mSound",true);
        highscore[0] = prefs.getInteger("highscore0",0);
        highscore[1] = prefs.getInteger("highscore1",0);
        highscore[2] = prefs.getInteger("highscore2",0);
    }
    /**
     * Writes both toggles and all three highscores together, so any single change persists the
     * full set.
     */
    void saveData()
    {
        Preferences prefs = Gdx.app.getPreferences("Airfieldmania");

        prefs.putBoolean("mMusic", mMusic);
        prefs.putBoolean("mSound", mSound);
        prefs.putInteger("highscore0", highscore[0]);
        prefs.putInteger("highscore1", highscore[1]);
        prefs.putInteger("highscore2", highscore[2]);
        prefs.flush(); //Actually save changes
    }

    /**
     * Writes to the platform log under the Debug tag.
     */
    void DebugWriteline(String message)
    {
        Gdx.app.log("Debug",message);
    }
    
    /**
     * Passes 1 to the ad handler; called when the main menu opens, on pause and on a crash.
     */
    public void showAds() {
        myRequestHandler.showAds(1);
    }
    /**
     * Passes 0 when play starts or resumes, and logs the call.
     */
    public void hideAds() {
        DebugWriteline("hideAds()");
        myRequestHandler.showAds(0);
    }
}
