package psdi.plusp.app.pluspserviceagree;

import java.rmi.RemoteException;
import java.util.Hashtable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Condition row; groupnum, subgroupnum and linenum together form an and/or grammar checked across
 * the whole set.
 */
public class PlusPAppliesToCond extends PlusPAppliesToTable implements PlusPAppliesToCondRemote {
	
	/**
	 * Column indexes into the grammar array built in validateAttributes; also reused as
	 * newStatement types.
	 */
	final int TOKENS = 4;
	final int GROUP = 0;
	final int SUBGROUP = 1;
	final int BETWEENGROUPS = 2;
	final int WITHINGROUP = 3;

	public PlusPAppliesToCond(MboSet ms) throws MXException, RemoteException {
		super(ms);
		// The first row of an empty set starts at line 1, group 1, outside any subgroup.
		if (ms.getSize() == 0) {
			setValue("linenum", 1, 11L);
			setValue("groupnum", 1, 11L);
			setValue("subgroupnum", false, 11L);
		}
	}
	
	/**
	 * Reports a missing owner id under "ownerid" so the user fills in the agreement first.
	 */
	private Hashtable validateOwnerForeignKeysNotNull() throws RemoteException {
		Hashtable errors = new Hashtable();
		String key = null;
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("PLUSPSERVAGREE")) {
			PlusPServiceAgreementRemote sa = (PlusPServiceAgreementRemote)owner;
			try {
				if (owner.isNull((sa).getIdField())) {
					if (owner.isBasedOn("PLUSPRESPPLAN")) {
						key = "fillResponsePlanField";
					}
					else {
						key = "fillSLAField";
					}
					errors.put("ownerid", new MXApplicationException("pluspservprov", key));
				}
			} catch (MXException e) {
				e.printStackTrace();
			}
		}
		return errors;
	}
	
	/**
	 * type = 0: will keep the groupnum, subgroupnum, and increase the linenum by 1
	 * type = 1: will increase the groupnum by 1 and reset subgroupnum, and increase the linenum by 1
	 * type = 2: will keep the groupnum, increase subgroupnum to 1, and increase the linenum by 1
	 */
	public void newStatement(int type) throws MXException, RemoteException {
		// The first row (position 0) has no predecessor and keeps its constructor values.
		int currentPosition = getThisMboSet().getCurrentPosition();
		if (currentPosition <= 0) return;
		MboRemote previous = getThisMboSet().getMbo(currentPosition-1);
		int group = previous.getInt("groupnum");
		boolean subgroup = previous.getBoolean("subgroupnum");
		int line = previous.getInt("linenum");
		setValue("linenum", line+1, 11L);
		switch (type) {
		case GROUP:
			setValue("groupnum", group, 11L);
			setValue("subgroupnum", subgroup, 11L);
			break;
		case SUBGROUP:
			// Despite the constant's name, SUBGROUP starts a new group, e.g. group 2 becomes 3.
			setValue("groupnum", group+1, 11L);
			setValue("subgroupnum", false, 11L);
			break;
		case BETWEENGROUPS:
			setValue("groupnum", group, 11L);
			setValue("subgroupnum", true, 11L);
			break;
		default:
			break;
		}
	}
	
	public void newRow() throws MXException, RemoteException {
		newStatement(GROUP);
	}
	
	public void newGroup() throws MXException, RemoteException {
		newStatement(SUBGROUP);
	}
	
	public void newSubGroup() throws MXException, RemoteException {
		newStatement(BETWEENGROUPS);
	}
	
	/**
	 * Checks on which lines a value in the groupandor column is required or not allowed.
	 */
	public void validateBetweenGroups(String[][] grammar, int index, Hashtable ht) {
		// Actual tests:
		boolean isThisBetweenGroupsNullOrEmpty = grammar[index][BETWEENGROUPS] == null || grammar[index][BETWEENGROUPS].trim().equals("");
		// Only the second row onward can compare groups with a previous row.
		boolean isFromSecondLineOn = index > 0;
		boolean isPreviousGroupEqualsToThisGroup = isFromSecondLineOn && grammar[index-1][GROUP].equals(grammar[index][GROUP]);

		// Auxiliaries:
		boolean isFirstLine = index == 0;
		boolean isThisLinePartOfSubGroup = grammar[index][SUBGROUP] != null && grammar[index][SUBGROUP].equals("Y");
		String[] msgParams = new String[] {String.valueOf(index+1)};
		Exception shouldNotBlank = new MXApplicationException("pluspservprov", "condGroupShouldNotBlank", msgParams);
		Exception shouldBlank = new MXApplicationException("pluspservprov", "condGroupShouldBlank", msgParams);
		
		// Test "between groups" is not null:
		if (isThisBetweenGroupsNullOrEmpty) {
			if (isFromSecondLineOn) {
				if ((
					!isPreviousGroupEqualsToThisGroup && 
					!isThisLinePartOfSubGroup
				) ||
				(
					isPreviousGroupEqualsToThisGroup &&
					isThisLinePartOfSubGroup
				)
				) {
					// Previous group and this group are not the same and the current line is not part of a subgroup, 
					// or,
					// Previous group and this group the same and the current line is part of a subgroup.
					// This means that it should have value for between groups:
					ht.put("groupandor", shouldNotBlank);
				}
			}
		}
		else {
			// The first line, or a plain continuation of the same group, takes no between-groups
			// operator.
			if (isFirstLine || (isPreviousGroupEqualsToThisGroup && !isThisLinePartOfSubGroup)) {
				// First group or (previous group the same as this group and the current line is not part of a subgroup).
				// This means this should not have value for between groups
				ht.put("groupandor", shouldBlank);
			}
		}
	}
	
	public void validateWithinGroup(String[][] grammar, int index, Hashtable ht) {
		boolean isThisWithinGroupNullOrEmpty = grammar[index][WITHINGROUP] == null || grammar[index][WITHINGROUP].trim().equals("");
		// True when a next line exists; e.g. index 2 of 4 rows gives 3 < 4.
		boolean isNextLineLessThanOrEqualsToLastLine = index+1 < grammar.length;
		boolean isThisGroupEqualsToNextLineGroup = isNextLineLessThanOrEqualsToLastLine && grammar[index+1][GROUP].equals(grammar[index][GROUP]);
		
		// Auxiliaries
		boolean isLastLine = index == grammar.length-1;
		boolean isThisLinePartOfSubGroup = grammar[index][SUBGROUP] != null && grammar[index][SUBGROUP].equals("Y");
		boolean isNextLinePartOfSubGroup = !isLastLine && grammar[index+1][SUBGROUP] != null && grammar[index+1][SUBGROUP].equals("Y");
		String[] msgParams = new String[] {String.valueOf(index+1)};
		Exception shouldNotBlank = new MXApplicationException("pluspservprov", "condInGroupShouldNotBlank", msgParams);
		Exception shouldBlank = new MXApplicationException("pluspservprov", "condInGroupShouldBlank", msgParams);
		
		// Test "within group" is not null:
		if (isThisWithinGroupNullOrEmpty) {
			// A connector is required only when this and the next line are plain members of the
			// same group.
			if (isNextLineLessThanOrEqualsToLastLine && isThisGroupEqualsToNextLineGroup) {
				if (!isThisLinePartOfSubGroup && !isNextLinePartOfSubGroup) {
					// This line and next line are in the same group and both are not part of a subgroup.
					// This means this should have value for within group
					ht.put("ingroupandor", shouldNotBlank);
				}
			}
		}
		else {
			if (isThisLinePartOfSubGroup) {
				// This line is part of the subgroup.
				// This means this should not have value for "And or"
				ht.put("ingroupandor", shouldBlank);
			}
		}
	}

	public Hashtable validateAttributes() throws RemoteException {
		Hashtable errors = new Hashtable();
		// Starts from the owner-key errors so later entries are added to that map.
		errors = validateOwnerForeignKeysNotNull();
		errors.putAll(super.validateAttributes());
		int rows = 0;
		try {
			rows = this.getThisMboSet().count();
			// Each row is copied into a string table of group, subgroup and the two connector
			// values.
			String[][] grammar = new String[rows][TOKENS];
			for (int i = 0; i < rows; i++) {
				grammar[i][GROUP] = this.getThisMboSet().getMbo(i).getString("groupnum");
				grammar[i][SUBGROUP] = this.getThisMboSet().getMbo(i).getString("subgroupnum");
				grammar[i][BETWEENGROUPS] = this.getThisMboSet().getMbo(i).getString("groupandor");
				grammar[i][WITHINGROUP] = this.getThisMboSet().getMbo(i).getString("ingroupandor");
			}
			for (int i = 0; i < rows; i++) {
				// Errors share one map keyed by attribute, so a later row's error replaces an
				// earlier one.
				validateBetweenGroups(grammar, i, errors);
				validateWithinGroup(grammar, i, errors);
			}
		} catch (MXException e) {
			e.printStackTrace();
		}
		return errors;
	}
	
	public void canDelete() throws MXException, RemoteException {
		super.canDelete();
		// Only the last row can be deleted, which keeps linenum sequence and grouping consistent.
		int lastIndex = this.getThisMboSet().count() - 1;
		int currentIndex = this.getThisMboSet().getCurrentPosition();
		boolean isLastRow = currentIndex == lastIndex;
		boolean isNextRowToBeDeleted = false;
		String key = null;
		MboRemote nextCondition = null;
		
		try {
			if (!isLastRow) {
				nextCondition = this.getThisMboSet().getMbo(currentIndex+1);
				isNextRowToBeDeleted = nextCondition != null && nextCondition.toBeDeleted();
				// A marked-for-deletion next row is not gone until saved, so saving first is asked
				// for.
				if (isNextRowToBeDeleted) {
					key = "saveBeforeDeleteCondition"; 
				}
				else {
					key = "canOnlyDeleteLastCondition";
				}
				throw new MXApplicationException("pluspservprov", key);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
