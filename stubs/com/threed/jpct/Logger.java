// Stand-in for the jPCT-AE engine's Logger: prints a message.
package com.threed.jpct;

public class Logger {
  public static void log(String message) {
    System.out.println(message);
  }
}
