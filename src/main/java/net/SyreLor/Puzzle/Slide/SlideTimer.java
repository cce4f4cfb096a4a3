package net.SyreLor.Puzzle.Slide;

/**
 * Drives the shuffle before play, one step per tick, then hands control to the game.
 */
class SlideTimer implements Runnable {
	final SlideMain main;
	SlideTimer(SlideMain main) {
		this.main = main;
	}

	@Override
	public void run() {
	    // Shuffling ends after shuffleMoves steps.
	    if (main.moveIndex >= main.shuffleMoves) {
			// 停止循环
			main.handler.removeCallbacks(main.solveRunnable);
			// 启动游戏
			main.startGame();
	        return;
	    }
	    
	    // While paused no step runs, but the loop keeps rescheduling.
	    if (!main.paused) {
			main.solveStep();
	    }
	    
	    main.handler.postDelayed(main.solveRunnable, 500L);
	}
}
