// Stand-in for the SUD mini-game SDK (tech.sud.mgp, not served here): what the loaders know of one game.
package tech.sud.mgp.core;

public class GameInfo {
    public long mgId;
    public String appID;
    public String name;
    public String version;
    /** The game package's URL and its download URL. */
    public String url;
    public String eUrl;
    public String hash;
    /** Where the engine core and the game package were installed. */
    public String etCorePath;
    public String etGamePath;
}
