/*
 * Runs a live wallpaper scene. Android callbacks for touch, wallpaper offsets and preference
 * changes, plus postAction, become int[3] events in a vector, and every method here locks that
 * vector before touching it. runEventLoop drains the vector, passes each event to a Screen,
 * collapses repeated events and generates key-repeat events, then shows the screen on each pass.
 * onCreate builds the GameLoop through createGameLoop and starts it with running set; onDestroy
 * clears running and joins it. Visibility changes, or a surface change in preview, move the
 * volatile paused flag, which idles both the loop and touch input; renderFrame paces frames
 * against a running average cycle time.
 */
package com.jalladex.lib.frmWork;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalladex.lib.LibUtils;
import com.jalladex.lib.graphics.ScaleConfig;
import com.jalladex.lib.graphics.ScaledWallpaperEngine;
import com.jalladex.lib.graphics.SpriteSheet;

import java.util.Enumeration;
import java.util.Vector;

public abstract class FrameEngine extends ScaledWallpaperEngine implements SharedPreferences.OnSharedPreferenceChangeListener{
	private GameLoop scene;
	/**
	 * Key code from the last accepted event 12, sent again as event 14 while no events arrive; 0
	 * means no key is held.
	 */
	private int heldKey;
	private long lastFrameTime;
	/**
	 * Each element is normally an int[3] of {type, arg1, arg2}, and an event 17 is followed by one
	 * extra data element that must stay next to it.
	 */
	private Vector eventQueue;
	/**
	 * Idle time in ms since the held key was accepted, counted up in steps of 100 and capped at
	 * 300.
	 */
	private int idleTicks;
	private SharedPreferences prefs;
	private boolean logCycles;
	private int engineId;
	private HandleService host;
	private boolean measureFps;
	/**
	 * Target frame time used by renderFrame; it starts at 50 ms, which matches the starting fps of
	 * 20.
	 */
	private float averageFrameMs;
	private volatile boolean paused;

	public int frameRate;
	private float fps;
	private int frameCount;
	private long totalCycleMs;
	private volatile boolean running;
	final HandleService service;
	public int sizeHint;
	public int maxSize;
	
	/**
	 * Builds the {type, arg1, arg2} triple and appends it under the queue lock, so callbacks from
	 * other threads cannot interleave with polling.
	 */
	private void enqueue(int type, int arg1, int arg2)
	{
		int[] event = new int[3];
		event[0] = type;
		event[1] = arg1;
		event[2] = arg2;
		if (eventQueue != null)
		{
			synchronized(eventQueue)
			{
				eventQueue.addElement(event);
			}
		}
	}
	
	private static boolean containsType(int type, int[] allowed)
	{
		if (allowed != null)
		{
			for (int i = 0; i < allowed.length; i++)
			{
				if (type == allowed[i])
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans the whole queue after the current event has already been polled, so true means a later
	 * event of the same type is still pending; elements that are not int[] are skipped.
	 */
	private boolean hasQueued(int type)
	{
		boolean found;
		Enumeration eventStore;
		
		found = false;
		synchronized(eventQueue)
		{
			for(eventStore = eventQueue.elements(); eventStore.hasMoreElements();)
			{
				int[] nextEvent;
				try{
					nextEvent = (int[])eventStore.nextElement();
				}
				catch (ClassCastException ne)
				{
					continue;
				}
				if (nextEvent != null)	
				{
					if (nextEvent[0] == type)
						found = true;
				}
			}
		}
		return found;
	}

	public final void postAction(int action)
	{
		enqueue(4, action, 0);
	}

	private void startScene()
	{
		if (scene != null && paused)
		{
			Screen.setViewport(this);
			SpriteSheet.setEngine(this);
			scene.resumeScreen();
			paused = false;
		}
	}

	/**
	 * Called right after pollEvent, so it tells whether the next pending event is also type 2; in
	 * a run of back-to-back 2s only the last one is handled.
	 */
	private boolean isHeadDrawEvent()
	{
		boolean headDraw;
		
		headDraw = false;
		synchronized(eventQueue)
		{
			if (eventQueue.size() > 0)
			{
				if (((int[])eventQueue.elementAt(0))[0] == 2)
					headDraw = true;
			}
		}
		return headDraw;
	}

	private Object pollEvent()
	{
		Object polledVal;
		
		synchronized(eventQueue)
		{
			polledVal = null;
			if(!eventQueue.isEmpty())
			{
				polledVal = eventQueue.elementAt(0);
				eventQueue.removeElementAt(0);
			}
		}
		return polledVal;
	}

	public final int runEventLoop(Screen screenRef)
	{
		int[] curEvent;

		// Runs until onDestroy clears running or an event 15 returns; each pass handles at most
		// one event.
		while (running)
		{
			try {
				if(paused)
				{
					try
					{
						Thread.sleep(50L);
					}
					catch(InterruptedException ie) {}
					// Restamps the frame clock while paused, so the first renderFrame after
					// resuming does not count the pause as one long cycle.
					lastFrameTime = System.currentTimeMillis();
				}
				else
				{
					curEvent = (int[])this.pollEvent();
					if (curEvent != null)
					{
						switch(curEvent[0])
						{
						case 2:
							if(!isHeadDrawEvent())
								screenRef.handleEvent(curEvent[0], curEvent[1], curEvent[2]);
							break;
							
						// touch down / touch up: skipped while another of the same type is queued
						case 8:
						case 9:
							if(!hasQueued(curEvent[0]))
								screenRef.handleEvent(curEvent[0], curEvent[1], curEvent[2]);
							break;

						case 12:
							if(!hasQueued(curEvent[0]))
							{
								heldKey = curEvent[1];
								idleTicks = 0;
								screenRef.handleEvent(curEvent[0], curEvent[1], curEvent[2]);
									
								// A press of one of these three codes is delivered but never
								// starts key repeat.
								switch(this.heldKey)
								{
									case 4096:
									case 1024:
									case 262144:
										heldKey = 0;
										break;
								}
							}
							break;

						case 13:
							// A release stops repeat only when it matches the held key, but every
							// release is still delivered.
							if (curEvent[1] == heldKey)
								heldKey = 0;
							screenRef.handleEvent(curEvent[0], curEvent[1], curEvent[2]);
							break;
							
						case 15:
							screenRef.clearKeyEvents();
							// Apart from running going false, this is the only way out of the
							// loop, and arg1 becomes the return value.
							return curEvent[1];
							
						// followed by a data element, which is consumed here
						case 17:
							this.pollEvent();
							if (curEvent[1] == 2 && screenRef.getType() < 0)
							{
								LibUtils.reportAssert();
							}
							break;
							
						case 19:
							break;
							
						default:
							screenRef.handleEvent(curEvent[0], curEvent[1], curEvent[2]);		
							break;
						}
					}			
					else if(heldKey != 0)
					{
						// repeat the held key after 300 ms
						if(idleTicks < 300)
						{
							// Trace: ticks go from 0 to 100, 200 and 300 over three 100 ms sleeps;
							// after that each idle pass sends event 14 and sleeps 100 ms, so a
							// repeat arrives about every 100 ms.
							idleTicks += 100;
						}
						else
						{
							screenRef.handleEvent(14, heldKey, 0);
							idleTicks = 300;
						}
						try {
							Thread.sleep(100L);
						}
						catch (InterruptedException le) {}
					}
					// Runs on every active pass, whether or not an event was handled.
					screenRef.showScreen();
				}
			} catch (Exception ex) {
				// An exception from any handler is logged, and the loop moves on to the next
				// event.
				LibUtils.logException(ex);
			}
		}
		return 0;
	}

	/**
	 * Rebuilds the queue in its original order without the listed types. An event 17 takes its
	 * following data element with it, whether the 17 is kept or removed. A null types array
	 * removes nothing.
	 */
	public final void removeEventsOf(int[] types) {
		Object polledEvent;
		Vector tmpQueue;
		
		synchronized(eventQueue)
		{
			tmpQueue = new Vector(40, 5);
			while (!eventQueue.isEmpty())
			{
				polledEvent = eventQueue.elementAt(0);
				eventQueue.removeElementAt(0);
				
				if (!containsType(((int[])polledEvent)[0], types))
				{
					tmpQueue.addElement(polledEvent);
					if (((int[])polledEvent)[0] == 17 
							&& eventQueue.size() > 0)
					{
						Object dataEvent = eventQueue.elementAt(0);
						eventQueue.removeElementAt(0);
						tmpQueue.addElement(dataEvent);
					}
				}
				else if (((int[])polledEvent)[0] == 17 
						&& eventQueue.size() > 0)
					eventQueue.removeElementAt(0);
			}
			
			while(!tmpQueue.isEmpty())
			{
				Object queued = tmpQueue.elementAt(0);
				tmpQueue.removeElementAt(0);
				eventQueue.addElement(queued);
			}
		}
		return;
	}

	/**
	 * paused starts true, so nothing passes until startScene. The scene starts only if createGameLoop
	 * returns non-null.
	 */
	@Override
	public void onCreate(SurfaceHolder surfaceHolder)
	{
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
		prefs.registerOnSharedPreferenceChangeListener(this);
		paused = true;
		scene = createGameLoop();
		if (scene != null)
		{
			running = true;
			scene.start();
		}
	}
	
	protected abstract GameLoop createGameLoop();

	@Override
	public void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		// running is cleared before join so that runEventLoop, or a wait in waitForResume, ends.
		if (scene != null)
		{
			running = false;
			scene.join();
			scene = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDesiredSizeChanged(int argDesireWidth, int argDesireHeight) {
	}
	
		
	/**
	 * context is cast to HandleService, so it must be one. Each engine of a service takes the
	 * current engineCount as its id, then increments it.
	 */
	public FrameEngine(HandleService argService, Context context, String prefFileName) {
		super(argService);
		service = argService;
		
		host = (HandleService)context;
		engineId = service.engineCount;
		service.engineCount++;
		scene = null;
		heldKey = 0;
		lastFrameTime = 0L;
		logCycles = false;
		measureFps = false;
		averageFrameMs = 50F;
		fps = 20F;
		frameRate = 20;
		frameCount = 0;
		totalCycleMs = 0L;
		running = false;
		paused = true;
		sizeHint = 32;
		maxSize = 64;
		eventQueue = new Vector(200, 40);
		prefs = host.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
	}

	@Override
	public void onOffsetsChanged(
			float xOffset,
			float yOffset, 
			float xOffsetStep, 
			float yOffsetStep, 
			int xPixelOffset,
			int yPixelOffset)
	{
		// Offsets from 0 to 1 are sent as ints scaled by 10000, e.g. 0.25 becomes 2500, and digits
		// beyond the fourth decimal are dropped.
		enqueue(21, (int)(xOffset * 10000F), (int)(10000F * yOffset));
		return;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
	{
		// At most one event 20 is pending at a time, however many keys change together.
		if (!hasQueued(20))
			enqueue(20, 0, 0);
		return;
	}

	@Override
	public void onSurfaceChanged(
			SurfaceHolder surfaceHolder,
			int format, 
			int width,
			int height) 
	{
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		viewWidth = width;
		viewHeight = height;
		recalculateSize();
		Screen.setViewport(this);
		SpriteSheet.setEngine(this);
		// Visibility changes are ignored in preview, so a preview scene is started from here
		// instead.
		if (isPreview())
		{
			startScene();
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder surfaceHolder)
	{
		super.onSurfaceCreated(surfaceHolder);
		
		return;
	}
	
	@Override
	public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) 
	{
		super.onSurfaceDestroyed(surfaceHolder);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (!paused)
		{
			// Touch points are mapped back to unscaled coordinates, e.g. x 300 at scale 1.5
			// becomes 200.
			int x = (int)(event.getX() / ScaleConfig.scale);
			int y = (int)(event.getY() / ScaleConfig.scale);
			
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				enqueue(8, x, y);
				break;
			
			case MotionEvent.ACTION_MOVE:
				if (scene != null)
				{
					// Moves skip the queue and go straight to the scene.
					scene.forwardEvent(x, y);
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_UP:
				enqueue(9, x, y);
				break;
			
			default:
				break;	
			}
		}
	}

	@Override
	public void onVisibilityChanged(boolean val) 
	{
		// Outside preview, visibility alone pauses and resumes the scene, and setting paused makes
		// runEventLoop and onTouchEvent go idle.
		if (!isPreview())
		{
			if (val)
			{
				startScene();
			}
			else if (scene != null)
			{
				scene.pauseScreen();
				paused = true;
			}
		}
	}
	
	public final void waitForResume()
	{
		while (paused && running)
		{
			// wait until the scene is resumed, or the engine is destroyed before it ever was
			try
			{
				Thread.sleep(50L);
			}
			catch(InterruptedException ie) {}
		}
		return;
	}
	
	@Override
	public final void renderFrame(Screen screen)
	{
		super.renderFrame(screen);
		int frameDelay;
		frameDelay = (int)averageFrameMs;
		long lastFrameDelay = (long)averageFrameMs;
		// Time since the end of the previous renderFrame, measured before any sleep.
		long currentCycleMs = System.currentTimeMillis() - lastFrameTime;
		
		// A cycle of 500 ms or more is treated as a stall: there is no sleep and the statistics
		// are left alone.
		if (currentCycleMs < 500L)
		{
			if (currentCycleMs < lastFrameDelay)
			{
				try {
						// Sleeps for the rest of the target time, e.g. with a target of 50 ms and
						// 30 ms elapsed it sleeps 20 ms.
						Thread.sleep(lastFrameDelay - currentCycleMs);
					}
					catch (InterruptedException e) {}
			}
			else
			{
				frameDelay = (int)currentCycleMs;
			}
			if (measureFps)
			{
				// Once about a second of cycles has built up, the totals are cut back to 15 frames
				// at the current average, so the average follows recent frames; an average of 50
				// gives a total of 750 over 15 frames.
				if(totalCycleMs >= 1000L)
				{
					totalCycleMs = (long)(15F * averageFrameMs);
					frameCount = 15;
				}
				if(logCycles)
				{
					String className = "Cycle = " + frameDelay;
				}
				// Continuing that example, a 40 ms cycle gives 790 ms over 16 frames, an average
				// of 49.375 ms and an fps of about 20.25.
				totalCycleMs += (int)currentCycleMs;
				frameCount++;
				averageFrameMs = (float)totalCycleMs / (float)frameCount;
				fps = ((float)frameCount * (float)1000) / (float)totalCycleMs;
				if(fps <= 0F)
					fps = 1.0F;
			}
		}
		lastFrameTime = System.currentTimeMillis();
		return;
	}
	
	public final SharedPreferences getPreferences()
	{
		return prefs;
	}
	
	/**
	 * Drops every pending event except events 17, each kept in order with the element after it.
	 * Null or non-int[] elements are reported and dropped, and a 17 at the very end keeps a null
	 * in place of its data.
	 */
	public final void clearEvents()
	{
		Vector kept;
		Enumeration listHandle;

		kept = new Vector(5);
		synchronized(eventQueue)
		{
			for(listHandle = eventQueue.elements(); listHandle.hasMoreElements();)
			{
				Object itemEvent = listHandle.nextElement();
				int[] mappedEvent;
				
				if(itemEvent == null)
				{
					LibUtils.reportAssert();
					continue;
				}
				try
				{
				mappedEvent = (int[])itemEvent;
				}
				catch(ClassCastException ce)
				{
					LibUtils.reportAssert();
					continue;
				}
				// keep event 17 together with the data element that follows it
				if (mappedEvent[0] == 17)
				{
					kept.addElement(itemEvent);
					Object dataEvent;
					try
					{
						dataEvent = listHandle.nextElement();
					}
					catch(Exception e)
					{
						LibUtils.reportAssert();
						dataEvent = null;
					}
					kept.addElement(dataEvent);
				}
			}
			eventQueue.removeAllElements();
			for(Enumeration removeHandle = kept.elements(); removeHandle.hasMoreElements(); eventQueue.addElement(removeHandle.nextElement())){}
		}
		return;
	}
}
