package com.ibm.commerce.minimalitj;

//--------------------------------------------------------
//  File:  DriveObject.java
//
//  Desc:  This class defines what a system drive is.
//         Each object contains a drive name,  free space
//           block size,  and drive type.
//--------------------------------------------------------
public class DriveObject
{
   static CPP cpp = Jfile.getCPP();

   String name = "";        // Drive Name.  I.e.  C:
   long freeSpace = 0;      // # of bytes of storage available to drive
   public static int UNKNOWN=0;  // Drive is unknown and should be ignored
   public static int NO_ROOT_DIR=1; // None existent drive system letter
   public static int REMOVABLE=2;   // Floppy or Zip drive
   public static int FIXED=3;
   public static int NETWORK=4;
   public static int CDROM=5;
   public static int RAM_DISK=6;
   long blockSize = 1;      // Actually it is set.
   int  type = UNKNOWN;     // See variable definitions above
   boolean info = false;    // Used for network info get.

   public DriveObject() {}

   public DriveObject(String driveName)
   {
      name = driveName;
      type = cpp.getDriveType(name);
      if (type == FIXED)
      {
      	freeSpace = (long)cpp.getDiskFreeSpace(name);  // # of bytes of storage available to drive
      	blockSize = cpp.getBlockSize(name);
      	info = true;
      }
   }

   public void setName(String drive)
   {
	  name = drive;
   }

   public String getName()
   {
	  return name;
   }
	
   public int getType()
   {
	  return type;
   }
	
   public String getTypeAsString()
   {
   	if (type == UNKNOWN)
      	return "unknown";
   	if (type == NO_ROOT_DIR)
      	return "no root directory";
   	if (type == REMOVABLE)
      	return "removable";
   	if (type == FIXED)
      	return "fixed";
   	if (type == NETWORK)
      	return "network";
   	if (type == CDROM)
      	return "cdrom";
   	if (type == RAM_DISK)
      	return "ram";
   	return "unknown";
   }
	
   public long getFreeSpace()
   {
	  if (!info && type == NETWORK)
	  	getInfo();
	  return freeSpace;
   }
	
   public String getFreeSpaceAsString()
   {
	  if (!info && type == NETWORK)
	  	getInfo();

	  String result = "";

	  double size = freeSpace;
	  if (size < 1024)
	  	result = (int)size + " Bytes";
	  else if (size < 1048576)
	  {   size = (int)(size / 10.24);
	      size = size / 100;
	      result = size + " KB"; }
		else if (size < 1073741824)
		{   size = (int)(size / 10485.76);
	       size = size / 100;
	       result = size + " MB"; }
		else
		{   size = (long)(size / 10737418.24);
	       size = size / 100;
	       result = (int)size + " GB"; }

	  return result;
   }
	
   public long getBlockSize()
   {
	  if (!info && type == NETWORK)
	  	getInfo();
	  return blockSize;
   }
	
   public String toString()
   {
	  String r =
		  "Drive:      " + name + "\n"+
		  "Free Space: " + freeSpace + "\n" +
		  "Type:       " + getTypeAsString() + "\n" +
		  "Block Size: " + blockSize + "\n";
	  return r;
   }
	
   private void getInfo()
   {
	  freeSpace = (long)cpp.getDiskFreeSpace(name);
	  blockSize = cpp.getBlockSize(name);
     info = true;
   }
}
