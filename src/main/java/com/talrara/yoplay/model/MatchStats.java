/*
 * Home and away match counters, filled by CMDSoccerResponse from a stats push.
 */
package com.talrara.yoplay.model;

public class MatchStats {
	public int homeShots, awayShots, homeOnTarget, awayOnTarget, homeFouls, awayFouls;
	public int homePassRate, awayPassRate, homePossession, awayPossession;
	public int homeYellowCards, awayYellowCards, homeRedCards, awayRedCards;
}
