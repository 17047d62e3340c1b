package com.belvodex.im.logic.alarm;

import com.belvodex.im.room.entity.ChatSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 消息会话
 * 拍列表内部将进行置顶处理以及排序
 */
public class AlarmsMsgList {

    /**
     * 置顶MSG
     */
    public ArrayList<ChatSession> alarmMsgTopList = new ArrayList<>();

    /**
     * 非置顶MSG
     */
    public ArrayList<ChatSession> alarmMsgNorList = new ArrayList<>();

    public AlarmsMsgList() {

    }

    public void sortList(ArrayList<ChatSession> aList) {
        if (aList.size() <= 1) {
            return;
        }
        try {
            Collections.sort(aList, new Comparator<ChatSession>() {
                @Override
                public int compare(ChatSession o1, ChatSession o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 == null) {
                        return 1;
                    }
                    if (o2 == null) {
                        return -1;
                    }

                    Long i0 = new Long(o1.getTime());
                    Long i1 = new Long(o2.getTime());

                    return i0.compareTo(i1) * -1;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加新的入内部，并进行排序
     *
     * @param chatSession 会话
     */
    public int add(ChatSession chatSession) {
        if (chatSession.isAlwaysTop()) {
            alarmMsgTopList.add(chatSession);
            sortList(alarmMsgTopList);

            return alarmMsgTopList.indexOf(chatSession);
        } else {
            alarmMsgNorList.add(chatSession);
            sortList(alarmMsgNorList);

            int topCount = alarmMsgTopList.size();

            return topCount + alarmMsgNorList.indexOf(chatSession);
        }
    }

    public void clear() {
        alarmMsgTopList.clear();
        alarmMsgNorList.clear();
    }

    public ChatSession get(int whichone) {
        if (whichone < 0) {
            return null;
        }

        int topCount = alarmMsgTopList.size();
        if (whichone <= topCount - 1) {
            return alarmMsgTopList.get(whichone);
        } else {
            return alarmMsgNorList.get(whichone - topCount);
        }
    }

    /**
     * 获取会话索引
     *
     * @param chatSession 会话
     * @return 会话所在索引
     */
    public int getPosiont(ChatSession chatSession) {
        int position = alarmMsgTopList.indexOf(chatSession);
        if (position == -1) {
            position = alarmMsgNorList.indexOf(chatSession);
            if (position == -1) {
                return position;
            }

            int topCount = alarmMsgTopList.size();
            position = topCount + position;
        }

        return position;
    }

    /**
     * 删除会话
     *
     * @param chatSession 会话
     *
     * @return 会话所在索引
     */
    public int remove(ChatSession chatSession) {
        int position = alarmMsgTopList.indexOf(chatSession);
        if (position == -1) {
            position = alarmMsgNorList.indexOf(chatSession);
            if (position == -1) {
                return position;
            }

            alarmMsgNorList.remove(chatSession);
            int topCount = alarmMsgTopList.size();
            position = topCount + position;
        } else {
            alarmMsgTopList.remove(chatSession);
        }

        return position;
    }

    /**
     * 更新会话
     *
     * @param chatSession 会话
     *
     * @return 会话所在索引
     */
    public int[] set(ChatSession chatSession) {
        int indexTop = alarmMsgTopList.indexOf(chatSession);
        if (indexTop == -1) {
            int indexNor = alarmMsgNorList.indexOf(chatSession);
            if (indexNor == -1) {
                return new int[] {-1};
            }

            if (chatSession.isAlwaysTop()) {
                alarmMsgTopList.add(chatSession);
                sortList(alarmMsgTopList);
                alarmMsgNorList.remove(indexNor);
                sortList(alarmMsgNorList);

                // 位置移动了
                return new int[] {-1,-1, -1};
            } else {
                alarmMsgNorList.set(indexNor, chatSession);
                int topCount = alarmMsgTopList.size();
                sortList(alarmMsgNorList);

                return new int[] {topCount + indexNor, topCount + alarmMsgNorList.indexOf(chatSession)};
            }

        } else {
            if (chatSession.isAlwaysTop()) {
                alarmMsgTopList.set(indexTop, chatSession);
                sortList(alarmMsgTopList);
                return new int[] {indexTop, alarmMsgTopList.indexOf(chatSession)};
            } else {
                alarmMsgTopList.remove(indexTop);
                sortList(alarmMsgTopList);
                alarmMsgNorList.add(chatSession);
                sortList(alarmMsgNorList);

                // 位置移动了
                return new int[] {-1,-1, -1};
            }
        }
    }

    /**
     * 获取列表规模
     */
    public int size() {
        int topCount = alarmMsgTopList.size();
        return topCount + alarmMsgNorList.size();
    }
}
