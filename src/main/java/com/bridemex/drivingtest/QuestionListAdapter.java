package com.bridemex.drivingtest;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bridemex.drivingtest.ui.QuestionRowView;
import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

/**
 * Adapter para dibujar una pregunta
 */
public class QuestionListAdapter extends ArrayAdapter<Object>
{
	// Contexto de donde se encuentra el adapter.
	Context context;
		
	// Un array list para almacenar los datos
	ArrayList<Question> questions;
	private int count;

	/**
	 * Contructor
	 */
	public QuestionListAdapter(Activity aContext)
	{
		super(aContext, R.layout.row_question);
		context = aContext;
	}
	
	public void setQuestions(ArrayList<Question> questions)
	{
		this.questions = questions;
		if (questions != null)
			count = questions.size();
		else
			count = 0;
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return count;
	}

	/**
	 * Obtengo vista para mostrar cada pregunta de la lista de preguntas
	 * @param position Posición de la pregunta en el array
	 * @param convertView Objeto que contiene la referencia de la fila
	 * @param parent El ViewGroup padre
	 * @return View Cada uno de los view que se muestran en la lista
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vista = null;
		
		if(convertView == null)
			vista = new QuestionRowView(context);
		else
			vista = (QuestionRowView)convertView;
		
		Question pregunta = questions.get(position);
		((QuestionRowView)vista).bind(pregunta, 0);

		return vista;
	}
}
