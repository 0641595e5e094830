INSERT INTO PATIENT (NUM_PATIENT_NUMBER, NAM_FIRST_NAME, NAM_LAST_NAME, DAT_DATE_OF_BIRTH, NAM_ALIAS, NAM_ADDRESS, NAM_GENRE, NAM_CIVIL_STATUS, NAM_CITY, NUM_ZIP_CODE, NAM_STATE, NAM_MOTHERS_NAME, NAM_GUARDIANS_NAME, NAM_EMERGENCY_CONTACT, NAM_CONTACT_PHONE_NUMBER, NAM_HOME_PHONE_NUMBER, NAM_WORK_PHONE_NUMBER, NAM_MOBILE_PHONE_NUMBER, NAM_ELECTRONIC_MAIL, NAM_OCCUPATION, NAM_EMPLOYER_NAME, NAM_CONTACT_ID, NAM_CONTACT_DISPLAY_NAME) VALUES
  (1, 'María Guadalupe', 'Hernández López', '1962-03-14 00:00:00', 'Sra.', 'Av. Hidalgo 1245, Col. Centro', 'Femenino', 'Casado', 'Guadalajara', 44100, 'Jalisco', 'Rosa López Medina', '', 'Jorge Hernández López', '3312457890', '3336141520', '3336150000', '3318765432', 'maria.hernandez@correo.mx', 'Maestra', 'Secretaría de Educación', '', ''),
  (2, 'José Luis', 'Ramírez Ortega', '1975-09-02 00:00:00', 'Sr.', 'Calle Morelos 88, Col. Americana', 'Masculino', 'Casado', 'Zapopan', 45050, 'Jalisco', 'Carmen Ortega Ruiz', '', 'Laura Sánchez Díaz', '3314567123', '3338251477', '3338102200', '3319988776', 'jl.ramirez@correo.mx', 'Contador', 'Despacho Ramírez y Asociados', '', ''),
  (3, 'Ana Sofía', 'Martínez Ruiz', '1998-12-21 00:00:00', 'Srita.', 'Privada Las Rosas 12, Col. Chapalita', 'Femenino', 'Soltero', 'Tlaquepaque', 45500, 'Jalisco', 'Patricia Ruiz Gómez', '', 'Patricia Ruiz Gómez', '3315550199', '3336579012', '', '3321234567', 'ana.martinez@correo.mx', 'Estudiante', '', '', '');

INSERT INTO PATIENT_FAMILY_HISTORY (NUM_PATIENT_NUMBER, NAM_FATHERS_AILMENTS, NAM_MOTHERS_AILMENTS, NAM_SIBLINGS_AILMENTS, NAM_CHILDRENS_AILMENTS, NAM_WIFES_AILMENTS) VALUES
  (1, 'Diabetes, infarto a los 70 años', 'Hipertensión arterial', 'Un hermano con diabetes', 'Sanos', 'Esposo con gota'),
  (2, 'Hipertensión arterial', 'Artritis reumatoide', 'Sin enfermedades conocidas', 'Hija con asma', 'Sana'),
  (3, 'Colesterol alto', 'Migraña', 'Hermano con rinitis alérgica', '', '');

INSERT INTO PATIENT_RELATIVES_DISEASES (NUM_PATIENT_NUMBER, NAM_CANCER, NAM_TUBERCULOSIS, NAM_DIABETES, NAM_HIGH_PRESSURE, NAM_HEART_PROBLEMS, NAM_CLOT, NAM_EPILEPSY, NAM_MENTAL_PROBLEMS, NAM_SUICIDE) VALUES
  (1, 'Tía materna (mama)', '', 'Padre y hermano', 'Madre', 'Padre', '', '', '', ''),
  (2, 'Abuelo paterno (próstata)', '', 'Abuela materna', 'Padre', '', 'Padre (trombosis)', '', 'Tío paterno (depresión)', ''),
  (3, '', '', 'Abuelo materno', '', '', '', 'Prima materna', '', '');

INSERT INTO PATIENT_LIFE_STYLES (NUM_PATIENT_NUMBER, LOG_COFFEE, LOG_ALCOHOL, LOG_DRUGS, LOG_EMOTIONAL_HELP, LOG_EXERCISE, LOG_DEMANDING_PHYSICAL_ACTIVITIES, LOG_CIGARRETTE, NAM_COFFEE, NAM_ALCOHOL, NAM_DRUGS, NAM_EMOTIONAL_HELP, NAM_EXERCISE, NAM_DEMANDING_PHYSICAL_ACTIVITIES, NAM_SLEEPING, NAM_SAFETY_BELT, NAM_CIGARRETTE) VALUES
  (1, 1, 0, 0, 0, 1, 0, 0, 'Dos tazas al día', '', '', '', 'Caminata 30 minutos diarios', '', '7 horas', 'Siempre', ''),
  (2, 1, 1, 0, 0, 0, 0, 1, 'Tres tazas al día', 'Cerveza los fines de semana', '', '', '', '', '6 horas', 'Casi siempre', '10 cigarros al día'),
  (3, 0, 0, 0, 1, 1, 1, 0, '', '', '', 'Terapia psicológica cada 15 días', 'Natación 3 veces por semana', 'Entrenamiento de voleibol', '8 horas', 'Siempre', '');

INSERT INTO PATIENT_AILMENTS (NUM_PATIENT_NUMBER, NAM_AILMENT_CODE, NAM_AILMENT_SITUATION, NAM_AILMENT_NOTE, DAT_AILMENT_DATE, LOG_AILMENT_VAR) VALUES
  (1, '0001', 'SI', 'Diagnosticada en 2008', '', 0),
  (1, '0002', 'SI', 'Controlada con medicamento', '', 0),
  (1, '0015', 'SI', 'Colecistectomía en 1995', '', 0),
  (1, '0019', 'SI', 'Sin hallazgos', '2013-02-11 00:00:00', 0),
  (1, '0026', 'SI', 'Triglicéridos elevados', '2013-05-20 00:00:00', 0),
  (2, '0002', 'SI', 'Desde 2010', '', 0),
  (2, '0008', 'NO', '', '', 0),
  (2, '0023', 'SI', 'Valor normal', '2012-11-05 00:00:00', 0),
  (2, '0028', 'SI', 'Ritmo sinusal normal', '2013-04-17 00:00:00', 0),
  (3, '0004', 'SI', 'Asma leve en la infancia', '', 0),
  (3, '0034', 'SI', 'Varicela a los 6 años', '', 0),
  (3, '0031', 'SI', 'Miopía leve', '2013-01-28 00:00:00', 0);

INSERT INTO PATIENT_MEDICAL_PROBLEMS (NUM_PATIENT_NUMBER, DAT_INITIAL, DAT_END, NAM_NOTE, NAM_MEDICAL_PROBLEM_CODE) VALUES
  (1, '2008-06-10 00:00:00', '', 'En control con dieta y medicamento', '0002'),
  (1, '2009-01-15 00:00:00', '', 'Cifras en control', '0001'),
  (2, '2010-03-22 00:00:00', '', 'Toma losartán diario', '0001'),
  (2, '2012-08-30 00:00:00', '', 'Dieta baja en grasas', '0004'),
  (3, '2011-09-01 00:00:00', '2012-12-15 00:00:00', 'Crisis asociadas a desvelos', '0006');

INSERT INTO PATIENT_ALLERGIES (NUM_PATIENT_NUMBER, DAT_INITIAL, DAT_END, NAM_NOTE, NAM_ALLERGY_CODE) VALUES
  (1, '1990-05-01 00:00:00', '', 'Urticaria generalizada', '0001'),
  (2, '2005-07-12 00:00:00', '', 'Inflamación de labios', '0006'),
  (3, '2004-03-20 00:00:00', '', 'Rinitis en primavera', '0004'),
  (3, '2004-03-20 00:00:00', '', 'Estornudos por las mañanas', '0005');

INSERT INTO PATIENT_MEDICINE (NUM_PATIENT_NUMBER, DAT_INITIAL, DAT_END, NAM_NOTE, NAM_MEDICINE_CODE) VALUES
  (1, '2008-06-10 00:00:00', '', 'Una tableta con el desayuno y otra con la cena', '0003'),
  (1, '2009-01-15 00:00:00', '', 'Una tableta al día', '0004'),
  (2, '2010-03-22 00:00:00', '', 'Una tableta por la mañana', '0004'),
  (2, '2012-08-30 00:00:00', '', 'Una tableta por la noche', '0008'),
  (3, '2013-03-05 00:00:00', '2013-03-19 00:00:00', 'Una tableta al día en temporada de polen', '0007');

INSERT INTO PATIENT_APPOINTMENTS (NUM_PATIENT_NUMBER, DAT_APPOINTMENT, NAM_NOTES, NUM_APPOINTMENT) VALUES
  (1, '2013-06-03 10:00:00', 'Revisión de control de glucosa', 1),
  (1, '2013-09-02 10:00:00', 'Traer resultados de laboratorio', 2),
  (2, '2013-06-10 17:30:00', 'Control de presión arterial', 1),
  (3, '2013-03-04 12:00:00', 'Molestias de alergia', 1);

INSERT INTO PATIENT_CONSULTATION (NUM_PATIENT_NUMBER, NUM_CONSULTATION, NUM_APPOINTMENT, DAT_CONSULTATION, NAM_SUBJECTIVE_NOTE, NAM_OBJECTIVE_NOTE, NAM_DIAGNOSIS, NAM_PLAN) VALUES
  (1, 1, 1, '2013-06-03 10:15:00', 'Refiere sed frecuente y cansancio', 'Glucosa capilar 182 mg/dl, TA 130/85', 'Diabetes mellitus tipo 2 descontrolada', 'Ajustar metformina, dieta y caminata diaria'),
  (2, 1, 1, '2013-06-10 17:40:00', 'Dolor de cabeza ocasional', 'TA 145/95, peso 88 kg', 'Hipertensión arterial en descontrol', 'Continuar losartán, reducir sal y dejar de fumar'),
  (3, 1, 1, '2013-03-04 12:10:00', 'Estornudos y comezón de ojos desde hace una semana', 'Mucosa nasal pálida, sin fiebre', 'Rinitis alérgica', 'Loratadina por 14 días y evitar exposición al polen');

INSERT INTO PATIENT_PRESCRIPTION (NUM_PATIENT_NUMBER, NUM_PRESCRIPTION, DAT_PRESCRIPTION, NAM_NOTES) VALUES
  (1, 1, '2013-06-03 10:30:00', 'Receta de control de diabetes'),
  (2, 1, '2013-06-10 17:55:00', 'Receta de control de presión'),
  (3, 1, '2013-03-04 12:20:00', 'Tratamiento de rinitis');

INSERT INTO PATIENT_PRESCRIPTION_DETAIL (NUM_PATIENT_NUMBER, NUM_PRESCRIPTION, NUM_DETAIL, NAM_MEDICINE_TEXT, NAM_MEDICINE_CODE, NUM_QUANTITY, NAM_UNITY_CODE, NAM_NOTES) VALUES
  (1, 1, 1, '', '0003', 1.0, 'Tabletas', 'Cada 12 horas con alimentos'),
  (1, 1, 2, '', '0004', 1.0, 'Tabletas', 'Cada 24 horas por la mañana'),
  (2, 1, 1, '', '0004', 1.0, 'Tabletas', 'Cada 24 horas'),
  (2, 1, 2, 'Naproxeno 250 mg', '0000', 1.0, 'Tabletas', 'Solo en caso de dolor, máximo cada 12 horas'),
  (3, 1, 1, '', '0007', 1.0, 'Tabletas', 'Cada 24 horas por 14 días');

INSERT INTO PATIENT_CALLS_MASTER (NUM_PATIENT_NUMBER, NUM_MASTER, NUM_EXTRA_CHARGE, NUM_SUMMATORY_CHARGE, NUM_TOTAL_CHARGED, LOG_PAID, LOG_NOTIFIED) VALUES
  (2, 1, 50.0, 100.0, 150.0, 1, 1);

INSERT INTO PATIENT_CALLS_DETAIL (NUM_PATIENT_NUMBER, NUM_MASTER, NUM_DETAIL, NAM_PHONE_NUMBER, NUM_DURATION, NAM_TYPE, DAT_CALL, LOG_SELECTED) VALUES
  (2, 1, 1, '3319988776', 180, '1', '2013-06-12 09:15:00 000', 1),
  (2, 1, 2, '3319988776', 120, '2', '2013-06-14 18:40:00 000', 1);
