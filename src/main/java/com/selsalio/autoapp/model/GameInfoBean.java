/*
 * Four strings, all null until set. GameUtils.startGame reads packageName for the install check
 * and launch and gameName for the install prompt, while the modules pass id, not gameId, as the
 * order id to alerts and ByteGameActivity.
 */
package com.selsalio.autoapp.model;

/**
 * Game of an order.
 */
public class GameInfoBean {
    private String id;
    private String gameId;
    private String gameName;
    private String packageName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
