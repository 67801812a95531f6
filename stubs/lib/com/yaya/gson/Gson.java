// Stand-in for the live SDK's repackaged Gson name: hands on to com.google.gson.Gson.
package com.yaya.gson;

public class Gson {
	final com.google.gson.Gson gson = new com.google.gson.Gson();
}
