/*
 * Runs as an action tied to a GameScreen: it copies the local player's current position into its
 * reported coordinates, resets GameScreen.giftState and lowers the screen's timer by one through
 * GameScreen's static accessors.
 */
package unnamed;

final class ResetTask2 implements Action {
    private GameScreen screen;

    public ResetTask2(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Soldier[] soldiers = PlayerSlots.players;
        byte currentPlayerIndex = GameScreen.localIndex;
        Soldier soldier = soldiers[currentPlayerIndex];
        int posX = soldier.posX;
        soldier.reportedX = posX;
        Soldier currentPlayer = PlayerSlots.players[currentPlayerIndex];
        int posY = currentPlayer.posY;
        currentPlayer.reportedY = posY;

        GameScreen.giftState.reset();
        int timer = GameScreen.getTimer(this.screen);
        GameScreen.setTimer(this.screen, timer - 1);
    }
}
