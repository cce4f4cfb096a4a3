package net.SyreLor.Puzzle.Slide;

/**
 * Drives the auto-solve replay, one step per tick, then hands control back to the game.
 */
class SlideTimer implements Runnable {
	final SlideMain main;
	SlideTimer(SlideMain main) {
		this.main = main;
	}

	@Override
	public void run() {
	    // The replay ends after shuffleMoves steps.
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
	    
	    main.handler.postDelayed(main.solveRunnable, ControlButtonListener.REFRESH_RATE);
	}
}
