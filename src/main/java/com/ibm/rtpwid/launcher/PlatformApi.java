package com.ibm.rtpwid.launcher;

/**
 * The commands of one operating system that the launchpad runs; its
 * implementation is found by name, com.ibm.rtpwid.launcher.<OS tag>Api.
 * Each method returns a command, or null when there is none.
 */
public interface PlatformApi {

  public String getBrowserCmd();

  public String getPdfCmd();

  public String getInfViewer();

  public String getShellCmdExplore();

  public String getShellCmdTextpad();
}
