/*
 * When run, marks a gift as pending. In mode 0 with a filled slot, it clears the slot to -1,
 * places a fresh active sprite and sends the slot index.
 */
package unnamed;

/** Takes the gift in the selected slot and tells the server. */
final class GiftAction implements Action {
    private LuckyGiftScreen giftBox;

    public GiftAction(LuckyGiftScreen giftBox) {
        this.giftBox = giftBox;
    }

    @Override
    public final void run() {
        // debug text, built but never printed
        new StringBuffer("[ho] gift thu ").append(this.giftBox.selectedSlot).append(" = ").append(this.giftBox.slotIds[this.giftBox.selectedSlot]);
        this.giftBox.giftPending = true;
        if (this.giftBox.mode == 0) {
            // A slot already at -1 sends nothing, yet giftCount still increments in mode 0.
            if (this.giftBox.slotIds[this.giftBox.selectedSlot] != -1) {
                this.giftBox.slotIds[this.giftBox.selectedSlot] = -1;
                this.giftBox.slotItems[this.giftBox.selectedSlot] = new FlickerSprite();
                this.giftBox.slotItems[this.giftBox.selectedSlot].active = true;
                PacketSender.getInstance().sendByteFlush((byte) this.giftBox.selectedSlot);
            }

            this.giftBox.giftCount++;
        }

    }
}
