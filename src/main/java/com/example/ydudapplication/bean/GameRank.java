/*
 * Groups a list of game entries with one rank record. Every value, including score and rank, is
 * kept as a String, so comparing or sorting them as numbers needs parsing first.
 */
package com.example.ydudapplication.bean;

import java.util.List;

public class GameRank {
    private List<GameBean> game;
    private RankdataBean rankdata;

    public List<GameBean> getGame() {
        return game;
    }

    public RankdataBean getRankdata() {
        return rankdata;
    }

    /**
     * One game entry with a name, score, time and image path, all Strings.
     */
    public static class GameBean {
        private String name;
        private String score;
        private String time;
        private String img;

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * The rank and score of a single record, both kept as text.
     */
    public static class RankdataBean {
        private String rank;
        private String score;

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }
    }
}
