/*
 * Connects to the server the login screen has selected, reading its address and port from Walker's
 * parallel tables, starting login and storing the chosen index.
 */
package unnamed;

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
        if (Walker.nameTable != null && Walker.nameTable.length != 0)
        {
            // serverIndex indexes labelTable and codeTable in step, so both must hold an entry for
            // it.
            Config.ip = Walker.labelTable[this.server.serverIndex];
            Config.port = Walker.codeTable[this.server.serverIndex];
            System.out.println("[lb] IP= " + Config.ip + " PORT= " + Config.port);
            this.server.startLogin();
            GameUtil.saveByte("mcntn_data", this.server.serverIndex);
        }
    }
}
