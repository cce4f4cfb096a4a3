package net.SyreLor.Puzzle;

class TimerTask implements Runnable {

    final TopBar bar;

    TimerTask(TopBar b) {
        bar = b;
    }

    public void run() {

        // repeats every sec even if 'timer' isn't running
        if (bar.seconds < 5999) {// stop counting at 99:59
            if (bar.timerRunning) bar.seconds++;
            // Zero-padded minutes and seconds, e.g. 125 seconds shows "02:05".
            String timeText = String.format("%02d:%02d", bar.seconds / 60, bar.seconds % 60);
            bar.timerText.setText(timeText);
        }
        bar.handler.postDelayed(bar.timerTask, 1000);
    }
}
