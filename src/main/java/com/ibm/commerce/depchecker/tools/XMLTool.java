package com.ibm.commerce.depchecker.tools;

import com.ibm.commerce.depchecker.common.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * XMLTool for accessing XML values
 */

public class XMLTool extends DefaultHandler implements ErrorHandler {
   /**
    * If this class is not on the classpath, parser creation fails with a RuntimeException.
    */
   private static final String PARSERCLASSNAME="org.apache.xerces.parsers.SAXParser";

   /**
    * Per-call state: every public lookup overwrites these fields, so one instance serves one parse
    * at a time.
    */
   private Stack
   tagStack = new Stack(),
   saveStack = new Stack();

   private String
   attrName = null,
   value = null,
   filename = null,
   separator = null;

   /*  Info about XML var
   Var           Type          Description
   ---           ----          -----------------------------------------------------
   tagStack      Stack         Holds tags that we haven't found yet
   saveStack     Stack         Holds tags that we've found so far
   attrName      String        "Attribute" part of last tag
   value         String        Stores found values
   filename      String        Holds filename
   separator     String        String that separates values found for getlist
   getList       boolean       flag that indicates whether we're looking for a list
   getNextChars  Boolean       For elements w/o attributes that immediately precede
                               the desired characters data, set when we
                               encounter those elements and reset when we actually
                               get the characters data.
   moreChars     boolean       Set once the first chunk of the characters data
                               is stored, so that the chunks that follow in the
                               same element are added; reset at each element end.
   */
   private boolean
   foundValue = false,
   getList = false,
   getNextChars = false,
   moreChars = false;

   /*---------------------------------------------------------------------------
    * Glue method that takes the xml tags and filename passed
    * by the caller and passes them to the workhorse parse method.
    ---------------------------------------------------------------------------*/
   public String tagValue(String file, String tags, String multi_separator) {
      // Returns null when nothing matches outside list mode. In list mode each value is followed
      // by the separator, e.g. "a,b," for a and b with ",".
      parse(readFile(file), tags, multi_separator);
      return value;
   }

   public String tagValueFromString(String contents, String tags, String multi_separator) {
	   // Cleared so a file read earlier does not set the entity base path, and errors name "XML
	   // string".
	   filename = null;
	   parse(contents, tags, multi_separator);
	   return value;
	}

   public boolean tagExists(String file, String tags) {
      parse(readFile(file), tags, null);
      return foundValue;
   }

   public boolean tagExistsInString(String contents, String tags) {
	   filename = null;
	   parse(contents, tags, null);
	   return foundValue;
   }



   /*---------------------------------------------------------------------------
    * Read file into a string buffer
    ---------------------------------------------------------------------------*/
   private String readFile(String file) {

      if(StringUtils.isEmptyString(file))
         throw new RuntimeException("Empty string is not a valid file name");

      StringBuffer sb = new StringBuffer();
      BufferedReader br = null;
      try {
          br = new BufferedReader(new FileReader(file));
          String line = null;
          // Lines are rejoined with '\n', so the parser sees one line ending style.
          while (br!=null && br.ready() && (line=br.readLine())!=null)
            sb.append(line).append('\n');

      } catch (FileNotFoundException ex) {
         throw new RuntimeException("Couldn't find "+file+": "+ex.getMessage());
      } catch (java.io.IOException ex) {
         throw new RuntimeException("Couldn't read "+file+": "+ex.getMessage());
      } finally {
         if (br != null) {
            try {
               br.close();
            } catch (IOException ex) {}
         }
      }

      // Set only after a successful read; parse uses it for the entity base path and error
      // messages.
      filename = file;
      return sb.toString();
   }

   /*---------------------------------------------------------------------------
    * The workhorse of this class.
    * Initializes some variables and stacks.
    * Initializes parser and its EntityResolver (which is needed to
    * parse .dtd's referenced in the files) and kicks off the parse.
    ---------------------------------------------------------------------------*/
   private void parse(String contents, String tags, String multi_separator) {

      if(StringUtils.isEmptyString(contents))
         throw new RuntimeException("Can't parse empty document");

      if(StringUtils.isEmptyString(tags))
         throw new RuntimeException("Empty string is not a valid XML tag name");


      // List mode is on exactly when a non-empty separator is given; value then starts as ""
      // instead of null.
      getList = !StringUtils.isEmptyString(multi_separator);

      // nothing of an earlier lookup is kept
      foundValue = getNextChars = moreChars = false;
      value = null;
      tagStack.removeAllElements();
      saveStack.removeAllElements();

      if (getList) {
         this.separator = multi_separator;
         value = "";
      }

      // read tags into stack (first-tag -> last-tag ordering)
      StringTokenizer st = new StringTokenizer(tags);
      // Tags are whitespace-separated, outermost first, and the last may carry ";attr". E.g.
      // "config server;port" looks for the port attribute of server inside config.
      while (st.hasMoreTokens()) {
         saveStack.push(st.nextToken());
      }

      // Splits the attribute name off the last tag so only the bare name is matched against
      // elements.
      String lastTag = (String)saveStack.pop();   // pops last tag
      st = new StringTokenizer(lastTag, ";");
      lastTag = st.nextToken();
      attrName = (st.hasMoreTokens() ? st.nextToken() : null);
      saveStack.push(lastTag);                      // pushes last tag back onto stack

      // reverse saveStack order to put it in parse order
      while (!saveStack.empty())
         tagStack.push(saveStack.pop());

      try {
         XMLReader parser;
         try {

          	// directory part of the file name, used to resolve referenced entities
          	String path = "";
          	// path keeps everything up to and including the last '/' or '\'. E.g.
          	// "/opt/app/conf.xml" gives "/opt/app/", and a bare file name gives "".
          	if(filename != null){
          	StringTokenizer fst = new StringTokenizer(filename, "/\\", true);
              	while(fst.hasMoreTokens())
              	{
              	    String pathElem = fst.nextToken();
              	    if(fst.hasMoreTokens()) {
              	        path += pathElem;
              	    }
              	}
          	}
          	XMLToolResolver er = new XMLToolResolver(path);
            parser = XMLReaderFactory.createXMLReader(PARSERCLASSNAME);
            parser.setContentHandler(this);
            parser.setErrorHandler(this);
            parser.setEntityResolver(er);
         } catch (Exception ex) {
            throw new RuntimeException("Exception creating parser for XML document: "+ex);
         }

         parser.parse(new InputSource(new StringReader(contents)));
      } catch (Exception ex) {
         if(filename==null)
           filename="XML string";
         throw new RuntimeException("Couldn't parse "+filename+": "+ex.getMessage());
      }
   }

   /*---------------------------------------------------------------------------
    * SAX event handler that handles determining what to do with the chunk
    * of contiguous characters data encountered.
    * Examines the flag set either during startElement to see if we need to
    * handle the chunk and how based on whether we want a list or not.
    ---------------------------------------------------------------------------*/
   public void characters(char[] ch, int start, int length) {
      // Outside list mode only the first match is kept.
      if (getNextChars && (getList || !foundValue)) {
         if (getList) {
            String thisValue = new String(ch,start,length);
            value += thisValue+separator;
            foundValue = true;
         } else {
            if (!foundValue) {
               value = new String(ch,start,length);
               foundValue = true;
            }
         }
         getNextChars = false;
         moreChars = true;
      } else if (moreChars) {       // a later chunk of the same characters data
         String thisValue = new String(ch,start,length);
         if (getList)
            value = value.substring(0, value.length() - separator.length()) + thisValue + separator;
         else
            value += thisValue;
      }
   }

   /*---------------------------------------------------------------------------
    * SAX event handler that handles what to do with an element.
    * Moves elements from the tagStack to the saveStack as they are matched.
    * Once all tags are matched, stores the attr data in the value var, or
    * flags that the following characters data should be stored.
    ---------------------------------------------------------------------------*/
   public void startElement(String uri, String name, String qname, Attributes atts) {

      // move tag from the top of tagStack only if it both:
      // (1) is the top tag on the tagStack
      // and (2) matching name
      if (!tagStack.empty() && ((String)tagStack.peek()).equals(name))
         saveStack.push(tagStack.pop());

      // all tags matched: handle the innermost element
      if ( tagStack.empty() ) {
         if (attrName != null) { // has attribute
            String thisValue = atts.getValue(attrName);
            // A missing attribute still counts as found, with "" as the value.
            if (thisValue==null) // needed to prevent NullException
                thisValue = "";
            // In list mode only the innermost tag itself adds an entry, not elements nested inside
            // it.
            if (getList && ((String)saveStack.peek()).equals(name)) {
               value += thisValue+separator;
            } else {
               if (!foundValue)
                  value = thisValue;
            }
            foundValue = true;
         } else {                   // no attribute
            getNextChars = true;
         }
      }

   }

   /*---------------------------------------------------------------------------
    * SAX event handler that handles how each element should be removed.
    * Only removes the top string in the saveStack if it's top string
    * matches the element name.
    ---------------------------------------------------------------------------*/
   public void endElement(String uri, String name, String qname) {
      // An element with no text still counts as found, with "" as its value.
      if (getNextChars && tagStack.empty())   // the element had no characters data
         characters(new char[0], 0, 0);
      // Reset at every end tag so text after a nested element is not appended to the value.
      moreChars = false;
      // Popping back lets a later sibling with the same path match again, which list mode relies
      // on.
      if (!saveStack.empty() && ((String)saveStack.peek()).equals(name))
         tagStack.push(saveStack.pop());
   }

   /* These methods handle what happens with SAXParseExceptions.
    * All of them immediately throw the exception back caller (us).
    * This it so we can use a try here and a catch in our caller.
    */
   public void warning(SAXParseException ex) throws SAXParseException {
      // Warnings abort the parse too; parse wraps every such exception with the file name.
      throw ex;
   }
   public void error(SAXParseException ex) throws SAXParseException{
      throw ex;
   }
   public void fatalError(SAXParseException ex) throws SAXParseException{
      throw ex;
   }
}
