package unnamed;

/**
 * Applies the selected server address and port, starts login, then stores the index under
 * "mcntn_data".
 */
final class ConnectAction implements Action
{
    private LoginScreen server;

    public ConnectAction(LoginScreen server)
    {
        this.server = server;
    }

    @Override
    public final void run()
    {
        // Does nothing while the server name table is empty or not yet loaded.
        if (Walker.nameTable != null && Walker.nameTable.length != 0)
        {
            Config.serverIp = Walker.labelTable[this.server.serverIndex];
            Config.serverPort = Walker.codeTable[this.server.serverIndex];
            System.out.println("[lb] IP= " + Config.serverIp + " PORT= " + Config.serverPort);
            this.server.startLogin();
            GameUtil.saveByte("mcntn_data", this.server.serverIndex);
        }
    }
}
