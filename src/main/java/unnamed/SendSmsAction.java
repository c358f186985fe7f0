package unnamed;

final class SendSmsAction implements Action
{
    private final String message;
    private final String address;
    
    public SendSmsAction(final Lock lock, final String message, final String address) {
        this.message = message;
        this.address = address;
    }
    
    @Override
    public final void run() {
        Config.requestSms(this.message, "sms://" + this.address, new ShowMessageAction(this), new OpenScreenAction(this));
    }
}
