package com.talrara.yoplay.model;

/**
 * A match: its teams, handicap, the odds of each pick and the odds ranges of the handicap picks
 * (begin, end and current odds of home, away and tie).
 */
public class Match {
	public String home, away;
	public float handicap;
	public float homeOdds, awayOdds, tieOdds, bigOdds, smallOdds, oddOdds, evenOdds;
	public float shotThreshold;
	public float rb_home, rb_max_home, rb_curr_home;
	public float rb_away, rb_max_away, rb_curr_away;
	public float rb_tie, rb_max_tie, rb_curr_tie;
}
