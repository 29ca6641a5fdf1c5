package pt.torlefen.newsreader.net;

/**
 * The web services wrap every answer as {"d": "..."}: d is the JSON text of the real answer.
 */
public class BaseResponse {

    public String d;
}
