/*
 * A single checkbox row for a wizard selection tree, with a label and a description indented by
 * nesting level, which keeps its state linked to other rows. A change to the checkbox goes to
 * itemStateChanged, which notifies every registered SelectionPanelListener through fireEvent and
 * then forces each child panel to the same state. As a listener itself, the panel reacts to other
 * rows according to a type code ("&", "!" or "*") recorded per sender ID in recordListenerType.
 * createUI must run before getState, setState or getCheckbox are used, because the checkbox is
 * only created there.
 */
package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.rtpwid.util.SelectionPanelEvent;
import com.ibm.rtpwid.util.SelectionPanelListener;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.ui.ConsoleUIComponent;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SelectionPanel extends Panel implements ConsoleUIComponent, ItemListener, SelectionPanelListener
{
        private String selectionID;
        private Checkbox cbox;
        private int indents;
        private String selectionName;
        private String selectionDescription;        
        /**
         * Initial checkbox state, used only when createUI builds the checkbox for the first time.
         */
        private boolean m_bSelected;
        private WizardServices wizardServices;

        public String getSelectionID()
        {
                return selectionID;
        }
        
        public void setSelectionID(String id)
        {
                selectionID = id;
        }
        
        public boolean getState()
        {
                return cbox.getState();
        }
        
        /**
         * AWT's Checkbox.setState does not fire item events, so itemStateChanged is called by hand
         * to reach listeners and children. A call with the current state does nothing, which lets
         * a cascade between rows that watch each other end once their states agree.
         */
        public void setState(boolean state)
        {
                if (cbox.getState() != state)
                {
                        cbox.setState(state);
                        itemStateChanged(new ItemEvent(cbox, ItemEvent.ITEM_STATE_CHANGED, cbox, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
                }
        }
        
        public Checkbox getCheckbox()
        {
                return cbox;
        }
        
        public int getIndents()
        {
                return indents;
        }
        
        public void setIndents(int i)
        {
                indents = i;
        }
        
        public String getSelectionName()
        {
                return selectionName;
        }
        
        public void setSelectionName(String s)
        {
                selectionName = s;
        }
        
        public String getSelectionDescription()
        {
                return selectionDescription;
        }
        
        public void setSelectionDescription(String s)
        {
                selectionDescription = s;
        }

                

        /**
         * No components are built here; cbox stays null until createUI runs.
         */
        public SelectionPanel(WizardServices wService, String sID, boolean bSelected, int iIndents, String sName, String sDescription)
        {       
                wizardServices = wService;
                selectionID = sID;       
                m_bSelected = bSelected;             
                indents = iIndents;
                setSelectionName(sName);
                setSelectionDescription(sDescription);
        }


        /**
         * Console mode needs no interaction from this row, so the method is empty.
         */
        public void consoleInteraction()
        {
                
        }
        
        protected Component createUI()
        {                
                // First remove all components from the panel
                this.removeAll();

                InsetsPanel insetpanel = new InsetsPanel();                
                // Each indent level adds 30 pixels of left inset; for example, indents 2 gives 60.
                insetpanel.setInsets(new Insets(0, (indents*30), 0, 0));

                ColumnLayout columnlayout = new ColumnLayout();
                insetpanel.setLayout(columnlayout);
                
                // On a rebuild the old checkbox's state is kept, so the constructor's flag applies
                // only to the first build.
                cbox = new Checkbox(getSelectionName(), cbox == null ? m_bSelected : cbox.getState());
                cbox.addItemListener(this);

                FlowLabel flowlabel = new FlowLabel();
                // The description goes through resolveString, so it may be a resource expression
                // and not literal text.
                flowlabel.setText(wizardServices.resolveString(getSelectionDescription()));

                insetpanel.add(cbox, new ColumnConstraints(1, 2));
                insetpanel.add(flowlabel, new ColumnConstraints(1, 2));

                this.add(insetpanel);

                return this;
        }
        
        public void setFocus()
        {
                if (cbox != null) cbox.requestFocus();
        }
        
        /**
         * Listeners are told before the children are updated. State changes other than SELECTED or
         * DESELECTED are ignored.
         */
        public void itemStateChanged(ItemEvent ie)
        {
                SelectionPanelEvent spEvent = null;

                // Notify listeners (1 = selected, 0 = deselected) and update the children
                if (ie.getStateChange() == ItemEvent.SELECTED)
                {
                        spEvent = new SelectionPanelEvent(this, 1, getSelectionID());
                        fireEvent(spEvent);
                        updateChildren(true);
                }
                else if (ie.getStateChange() == ItemEvent.DESELECTED)
                {
                        spEvent = new SelectionPanelEvent(this, 0, getSelectionID());
                        fireEvent(spEvent);
                        updateChildren(false);        
                }
        }
        
        protected Vector selectionListeners = new Vector();
        
        public void addSelectionListener(SelectionPanelListener spListener)
        {
                selectionListeners.addElement(spListener);
        }
        
        public void removeSelectionListener(SelectionPanelListener spListener)
        {
                selectionListeners.removeElement(spListener);
        }

        public void fireEvent(SelectionPanelEvent spEvent)
        {
                // A copy is iterated, so listeners added or removed during dispatch do not disturb
                // the loop.
                Vector list = (Vector) selectionListeners.clone();
                SelectionPanelListener tempListener = null;
                
                for (int i = 0; i < list.size(); i++)
                {
                        tempListener = (SelectionPanelListener) list.elementAt(i);
                        
                        // The event's state code picks the callback: 1 calls itemSelected, 0 calls
                        // itemDeselected, and any other value is skipped.
                        switch (spEvent.getStateChange())
                        {
                                case 1:
                                        tempListener.itemSelected(spEvent);
                                        break;
                                case 0:
                                        tempListener.itemDeselected(spEvent);
                                        break;
                                default:
                                        break;
                        }
                }
        }

        /**
         * htListenees maps each watched sender's selection ID to its type code. htSubcomps holds,
         * for "*" senders only, whether that sender is currently selected.
         */
        protected Hashtable htListenees = new Hashtable();
        protected Hashtable htSubcomps = new Hashtable();

        /**
         * Recording the same sender again replaces its type. For "*" the tracked state is seeded
         * with bState.
         */
        public void recordListenerType(String sListenee, String sType, boolean bState)
        {
                htListenees.put(sListenee, sType);

                // Treat this differently as we need to monitor the subcomponent state
                if (sType.equals("*"))
                {
                        htSubcomps.put(sListenee, new Boolean(bState));
                }
        }
        
        /**
         * "&" follows the sender, "!" clears this row when the sender is selected, and "*" selects
         * this row. setState(true) runs first, and if the state changes, updateChildren marks
         * every tracked subcomponent true before the sender's own entry is set.
         */
        public void itemSelected(SelectionPanelEvent e)
        {
                String sType = (String) htListenees.get(e.getSelectionID());

                if (sType.equals("&"))
                {
                        setState(true);
                }
                else if (sType.equals("!"))
                {
                        setState(false);
                }
                else if (sType.equals("*"))
                {
                        setState(true);
                        htSubcomps.put(e.getSelectionID(), new Boolean(true));
                }
                else
                        MessageTrace.trace("SelectionPanel ERROR: Unknown listener type: " + sType);
        }
        
        /**
         * "&" follows the sender into deselection and "!" ignores it. "*" records the sender as
         * false, then clears this row only if no tracked subcomponent is still true. Example: with
         * A and B both true, deselecting A leaves this row selected; deselecting B then finds all
         * false and calls setState(false).
         */
        public void itemDeselected(SelectionPanelEvent e)
        {
                String sType = (String) htListenees.get(e.getSelectionID());
                
                if (sType.equals("&"))
                {
                        setState(false);
                }
                else if (sType.equals("!"))
                {
                        ;       // Ignore this, we don't care if this becomes unselected
                }
                else if (sType.equals("*"))
                {
                        htSubcomps.put(e.getSelectionID(), new Boolean(false));
                        
                        // Now if all subcomponents are unselected, we can really unselect this.
                        boolean bNoSubcompSelected = true;
                        Enumeration eList = htSubcomps.keys();
                        String sTemp = "";
                        while (eList.hasMoreElements())
                        {
                                sTemp = (String) eList.nextElement();
                                Boolean bSubcompSelected = (Boolean) htSubcomps.get(sTemp);
                                if ((bSubcompSelected.booleanValue()))
                                {
                                        bNoSubcompSelected = false;
                                        break;
                                }
                        }
                        if (bNoSubcompSelected)
                        {
                                setState(false);
                        }
                }
                else
                        MessageTrace.trace("SelectionPanel ERROR: Unknown listener type: " + sType);
        }
        
        /**
         * Children are forced to this row's state on every change. They are not listeners, so they
         * get no itemSelected callbacks from this row.
         */
        protected Vector children = new Vector();
        
        public void addChild(SelectionPanel spChild)
        {
                children.addElement(spChild);
        }
        
        private void updateChildren(boolean bActive)
        {
                // Always first update the subcomponent state for code referenced children.
                String sTemp = "";
                // Every "*" entry is overwritten with the new state, so a parent turned off by
                // hand regards all its tracked subcomponents as deselected.
                Enumeration eList = htSubcomps.keys();
                while (eList.hasMoreElements())
                {
                        sTemp = (String) eList.nextElement();
                        htSubcomps.put(sTemp, new Boolean(bActive));
                }
                
                // Each child whose state actually changes fires its own events and updates its own
                // children. Iterating a copy keeps that cascade from disturbing this loop.
                Vector list = (Vector) children.clone();
                SelectionPanel tempChild = null;

                for (int i = 0; i < list.size(); i++)
                {
                        tempChild = (SelectionPanel) list.elementAt(i);
                        tempChild.setState(bActive);
                }
        }
}
