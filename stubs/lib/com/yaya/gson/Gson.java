// Stand-in for the live SDK's repackaged Gson name: FenberixLive only creates one and calls none of its members.
package com.yaya.gson;

public class Gson {
}
