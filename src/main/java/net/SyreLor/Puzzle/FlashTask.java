package net.SyreLor.Puzzle;

class FlashTask implements Runnable {

    final TileView view;

    FlashTask(TileView v) {
        view = v;
    }

    /**
     * Reschedules itself, so the toggling continues until setFlash(false) removes its callbacks.
     */
    public void run() {
        // toggle the foreground image and repeat every half second
        view.flashVisible = !view.flashVisible;
        view.invalidate();
        view.handler.postDelayed(view.flashTask, 500);
    }
}
